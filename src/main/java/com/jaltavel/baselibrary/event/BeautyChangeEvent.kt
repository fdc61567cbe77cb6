package com.jaltavel.baselibrary.event

/** Posted when the user confirms resetting the beauty levels. */
class BeautyChangeEvent
