package com.jaltavel.baselibrary.bean

/** A picture carried in a custom IM message: the "以图换图" picture's address (pic_path, as SingleChatActivity sends it). */
class PictureInfo(var pic_path: String? = null)
