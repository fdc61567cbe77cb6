/*
 * Banner adapter in which every page is a plain TextView showing one tag string. The TextView
 * fills the banner and is vertically centred at 11sp.
 */
package component

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/** Turns the room's hot tags ("热度:120") one after another in the header banner. */
class HotTagAdapter(tags: MutableList<String>) : BannerAdapter<String, HotTagAdapter.Holder>(tags) {
    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER_VERTICAL
        textSize = 11f
    })

    override fun onBindView(holder: Holder, data: String?, position: Int, size: Int) {
        // A null tag shows as empty text.
        holder.textView.text = data
    }
}
