/*
 * Holds one visitor row; nick, avatar and remark default to empty strings, while time, location
 * and job default to null.
 */
package com.jaltavel.baselibrary.bean

data class Visiter(
    var userId: Long = 0,
    var nick: String = "",
    var avatar: String = "",
    var remark: String = "",
    var age: Int = 0,
    var sex: Int = 0,
    var time: String? = null,
    var location: String? = null,
    var job: String? = null,
    var isHelloBoy: Boolean = false,
    var isHelloGirl: Boolean = false,
    var isRealMan: Boolean = false
)
