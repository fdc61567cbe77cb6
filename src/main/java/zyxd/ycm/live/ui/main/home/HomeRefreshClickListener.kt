/*
 * Passes a click on any view to the given list's autoRefresh, which starts its pull-to-refresh
 * from code.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View
import com.jaltavel.baselibrary.view.IRecyclerView

/**
 * 顶部点击刷新列表
 */
class HomeRefreshClickListener(private val recyclerView: IRecyclerView) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        recyclerView.autoRefresh()
    }
}
