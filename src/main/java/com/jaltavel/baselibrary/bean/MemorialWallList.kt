package com.jaltavel.baselibrary.bean

/** One row of a wall grid: up to four entries. */
data class MemorialWallList<T>(val list: List<T>)
