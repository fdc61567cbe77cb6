/*
 * Holds a mutable UserHelloContentVo list under the key "a", with no default.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HelloContentList(
    @SerializedName("a") val list: MutableList<UserHelloContentVo>
)
