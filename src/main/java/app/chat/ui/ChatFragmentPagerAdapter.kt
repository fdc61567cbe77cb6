/*
 * Serves pages from a fragment list the caller supplies, with optional titles, and the page count
 * is that list's size. addFragments appends pages and titles, then calls notifyDataSetChanged so
 * the pager recounts. Positions listed in hiddenPositions skip the superclass destroyItem.
 */
package app.chat.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ChatFragmentPagerAdapter : FragmentPagerAdapter {
    private var fragments: MutableList<Fragment> = ArrayList()
    private var titles = ArrayList<String>()
    private var hiddenPositions = ArrayList<Int>()
    private lateinit var manager: FragmentManager

    constructor(
        manager: FragmentManager,
        fragments: MutableList<Fragment>
    ) : super(manager) {
        // Keeps the caller's list itself rather than a copy, so addFragments also grows the
        // caller's list, and changes the caller makes show up here.
        this.fragments = fragments
        this.manager = manager
    }

    constructor(
        manager: FragmentManager,
        fragments: ArrayList<Fragment>,
        titles: ArrayList<String>
    ) : super(manager) {
        this.fragments = fragments
        this.titles = titles
        this.manager = manager
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // hiddenPositions 中的索引不交给父类处理
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (hiddenPositions.contains(position)){
            return
        }
        super.destroyItem(container, position, obj)
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are optional: with none, or with fewer titles than pages (3 titles, position 3),
        // the superclass title is used.
        if (titles.isNotEmpty() && position < titles.size){
            return titles[position]
        }
        return super.getPageTitle(position)
    }

    fun addFragments(newFragments: List<Fragment>, newTitles: List<String>){
        fragments.addAll(newFragments)
        this.titles.addAll(newTitles)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
