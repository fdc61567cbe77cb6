package com.jaltavel.baselibrary.bean

/** How a created voice room opens: full screen, or inside the family chat. */
enum class RoomTypeEnum(val type: Int) {
    FULL_SCREEN(1),
    FAMILY(2);

    companion object {
        fun fromId(index: Int): RoomTypeEnum? = values().getOrNull(index)
    }
}
