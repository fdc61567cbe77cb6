package zyxd.ycm.live.utils

/** Alipay's answer map: resultStatus ("9000" paid, "8000" pending, ...), result and memo. */
class PayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
    val result: String? = raw?.get("result")
    val memo: String? = raw?.get("memo")
}
