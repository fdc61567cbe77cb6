package com.jaltavel.baselibrary.bean

/** Another user's home page is being opened: an open profile page resets its state. */
class LaunchPersonHomeEvent
