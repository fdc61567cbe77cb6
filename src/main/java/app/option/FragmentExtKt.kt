/*
 * Fragment counterparts of the activity helpers: find views, set up the refresh layout with a
 * header, footer and listeners, toggle visibility and show toasts. Every lookup goes through the
 * fragment's view, so a lookup returns null before that view exists or after it is gone.
 */
package app.option

import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.view.ScrollHeaderView
import app.util.ToastUtil
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * The cast to T is unchecked, so a wrong T fails where the result is used, not here.
 */
fun <T : View?> BaseSimpleFragment.findView(id: Int): T? = view?.findViewById<T>(id)

/**
 * Unlike the activity version, the listeners have no defaults and must be passed, even as null.
 */
fun BaseSimpleFragment.initRefreshLayout(refreshListener: OnRefreshListener?, loadMoreListener: OnLoadMoreListener?) {
   refreshLayout?.let { layout ->
       val refreshHeader = ScrollHeaderView(layout.context)
       refreshHeader.setPrimaryColor(0)
       val classicsFooter = ClassicsFooter(layout.context)
       layout.setEnableOverScrollDrag(true)
       layout.setDragRate(1f)
       refreshHeader.setPrimaryColor(0)
       layout.setRefreshHeader(refreshHeader)

       layout.setRefreshFooter(classicsFooter)


       layout.setOnRefreshListener(refreshListener)
       layout.setOnLoadMoreListener(loadMoreListener)
   }
}

fun BaseSimpleFragment.setGone(view: View?) {
    view?.also {
        if (it.visibility != View.GONE) {
            it.visibility = View.GONE
        }
    }
}

fun BaseSimpleFragment.setVisible(view: View?) {
    view?.also {
        if (it.visibility != View.VISIBLE) {
            it.visibility = View.VISIBLE
        }
    }
}

fun BaseSimpleFragment.setVisibleOrGone(view: View?, visible: Boolean) {
    if (visible) {
        setVisible(view)
    } else {
        setGone(view)
    }
}

fun BaseSimpleFragment.showToast(message: String?) {
    ToastUtil.show(message)
}
fun findView(fragment: androidx.fragment.app.Fragment, id: Int): View? = fragment.view?.findViewById(id)

/**
 * Both findView overloads erase to the same JVM signature (Fragment, int), so this one needs its
 * own JVM name.
 */
@JvmName("findTypedView")
fun <T : View> findView(fragment: androidx.fragment.app.Fragment, id: Int): T? = fragment.view?.findViewById(id)
