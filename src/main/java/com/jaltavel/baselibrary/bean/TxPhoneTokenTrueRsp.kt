package com.jaltavel.baselibrary.bean

/** The one-key SDK's login answer: the token the server exchanges for the number. */
data class TxPhoneTokenTrueRsp(var token: String? = null)
