package com.jaltavel.baselibrary.bean

/** Greeting configuration list (its contents are not read by the app). */
class HelloCfgList
