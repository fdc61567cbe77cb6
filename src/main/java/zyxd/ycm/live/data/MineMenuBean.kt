/*
 * One menu entry with type, title, icon of any type, optional url and desc; only showRed can
 * change after creation.
 */
package zyxd.ycm.live.data

import app.ui.tab.MineMenuBuilder

data class MineMenuBean(
    val type: MineMenuBuilder.MenuItemType?,
    val title: String?,
    val icon: Any?,
    val url: String? = null,
    var showRed: Boolean = false,
    val desc: String? = null
)
