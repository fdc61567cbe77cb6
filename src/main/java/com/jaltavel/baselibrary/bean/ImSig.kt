package com.jaltavel.baselibrary.bean

/** The IM login signature answer (its contents are not read by the app). */
class ImSig
