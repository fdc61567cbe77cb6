package com.jaltavel.baselibrary.bean

/** EventBus event: the signed-in user's own profile was fetched again. */
class UserInfoUpdate
