package com.jaltavel.baselibrary.bean

/** IM custom message "Close_Quick_Match": the pushed quick-match order is gone. */
class VideoMatchCancel
