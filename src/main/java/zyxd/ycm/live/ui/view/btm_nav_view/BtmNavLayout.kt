/*
 * Lays out tab item views in a horizontal row with equal weights and keeps one of them checked.
 * Clicks and setSelect both go through onItemClick, which tells the listener either that a new tab
 * was selected or that the current one was tapped again.
 */
package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import navigation.BtmNavViewListener

/**
 * The main screen's bottom tab bar. Items are keyed by tab id; the listener gets tab ids.
 */
class BtmNavLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val items = LinkedHashMap<Int, BtmNavItemView>()
    private var listener: BtmNavViewListener? = null
    private var selectedId = -1

    init {
        orientation = HORIZONTAL
    }

    /**
     * Replaces all tabs in the map's insertion order and checks the selected one without notifying
     * the listener.
     */
    fun setItems(tabs: LinkedHashMap<Int, BtmNavItemView>, selected: Int) {
        removeAllViews()
        items.clear()
        items.putAll(tabs)
        for ((id, item) in tabs) {
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            item.setOnClickListener { onItemClick(id) }
        }
        selectedId = selected
        items.forEach { (id, item) -> item.setChecked(id == selected) }
    }

    fun setBtmNavViewListener(l: BtmNavViewListener) {
        listener = l
    }

    fun setSelect(tabId: Int) {
        if (items.containsKey(tabId)) onItemClick(tabId)
    }

    fun updateItemUnread(tabId: Int, count: Int) {
        items[tabId]?.setUnread(count)
    }

    /**
     * Takes a child position, not a tab id; a position with no item view is ignored.
     */
    fun showItemMenu(index: Int) {
        (getChildAt(index) as? BtmNavItemView)?.setUnreadHidden(true)
    }

    fun loadItemUnread(index: Int) {
        (getChildAt(index) as? BtmNavItemView)?.setUnreadHidden(false)
    }

    private fun onItemClick(tabId: Int) {
        // Tapping the current tab reports a reselect and leaves the checked states as they are.
        if (tabId == selectedId) {
            listener?.onNavReselected(tabId)
            return
        }
        selectedId = tabId
        items.forEach { (id, item) -> item.setChecked(id == tabId) }
        listener?.onNavSelected(tabId)
    }
}
