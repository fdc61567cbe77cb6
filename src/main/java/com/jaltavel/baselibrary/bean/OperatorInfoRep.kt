package com.jaltavel.baselibrary.bean

/** The phone info the one-key SDK gives: which operator (telecom) the SIM belongs to. */
data class OperatorInfoRep(var telecom: String? = null)
