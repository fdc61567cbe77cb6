package zyxd.ycm.live.bean

/** How one piece of a dialog text is drawn: colour (#RRGGBB), bold, underline, size in sp (0 keeps the view's). */
class TextSpecialStyle {
    var content: String? = null
    var color: String? = null
    @get:JvmName("isBold")
    var bold = false
    @get:JvmName("isUnderLine")
    var underLine = false
    var textSize = 0f
}
