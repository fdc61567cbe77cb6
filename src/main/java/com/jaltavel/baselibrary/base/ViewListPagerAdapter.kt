/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, which
 * is added to the container when instantiated and removed when destroyed. isViewFromObject is
 * therefore a reference comparison.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(list: List<View>) : PagerAdapter() {
    private val views: List<View> = list

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
