package com.jaltavel.baselibrary.bean

/**
 * Review state of a self-introduction: its text and comma-separated image paths, status (-1 none,
 * 0 in review, 1 passed, 2 rejected) and the user's real-person auth status (0 none, 1 passed, 2 in review).
 */
data class IntroduceState(
    val content: String? = null, val imagePath: String? = null, val status: Int = -1, val userAuthStatus: Int = 0
)
