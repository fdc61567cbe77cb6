package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import jb.a_2

class MyLogger : a_2.b_2 {

    override fun log(message: String) {
        TextUtils.isEmpty(message)
    }
}
