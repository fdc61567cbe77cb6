package com.jaltavel.baselibrary.bean

/** A picture carried in a custom IM message. */
class PictureInfo
