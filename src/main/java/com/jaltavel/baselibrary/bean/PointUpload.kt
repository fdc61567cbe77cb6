package com.jaltavel.baselibrary.bean

class PointUpload
