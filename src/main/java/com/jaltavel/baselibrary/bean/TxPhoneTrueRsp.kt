package com.jaltavel.baselibrary.bean

/** The one-key SDK's pre-fetch answer: the masked number and the operator's agreement. */
data class TxPhoneTrueRsp(var number: String? = null, var protocolName: String? = null, var protocolUrl: String? = null)
