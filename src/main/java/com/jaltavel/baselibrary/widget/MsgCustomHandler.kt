package com.jaltavel.baselibrary.widget

/** A gift shown in a [RewardLayout] row; giftCount is the running combo total. */
abstract class MsgCustomHandler : Cloneable {
    var giftCount: Int = 0

    abstract fun giftId(): Int
    abstract fun userId(): Long
    abstract fun sendGiftSize(): Int
    abstract fun giftImg(): String
    abstract fun query(): String
    abstract fun avatarUrl(): String?
    abstract fun nick(): String?
    abstract fun giftName(): String?

    /** How long the row stays after its last send, in ms. */
    abstract fun stayTime(): Long

    public override fun clone(): Any = super.clone()
}
