package com.jaltavel.baselibrary.bean

/** The answer to a pay order (its contents are not read by the app). */
class PayData
