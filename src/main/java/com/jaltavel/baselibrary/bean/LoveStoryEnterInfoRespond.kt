package com.jaltavel.baselibrary.bean

/** The love-story entry answer, kept whole and cached as JSON; no field is read on the client. */
class LoveStoryEnterInfoRespond
