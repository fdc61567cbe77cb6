package com.jaltavel.baselibrary.event

/** Posted once the user's coins and package have been reloaded and cached. */
class UserMoneyEvent
