package com.jaltavel.baselibrary.bean

/** Posted once the signed-in user's info has been reloaded. */
class UserInfoUpdate
