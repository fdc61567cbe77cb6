package com.jaltavel.baselibrary.bean

class AccostRequest
