package com.jaltavel.baselibrary.eventbus

class EventCallData
