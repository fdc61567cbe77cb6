/*
 * A full-screen black dialog whose ViewPager2 shows one ImageView per URL, loaded with Glide when
 * bound. Tapping any image dismisses the dialog.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/** Full-screen photos to swipe through, opened at a position; a tap closes it. */
class PhotoPreviewDialog(activity: Activity, private val urls: List<String>, private val position: Int) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    init {
        val pager = ViewPager2(activity)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener { dismiss() }
                }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The holder's view is the ImageView created above, so the cast matches.
                Glide.with(holder.itemView).load(urls[position]).into(holder.itemView as ImageView)
            }

            override fun getItemCount() = urls.size
        }
        setContentView(pager)
        // Clamps the start page into range: position 7 with 3 URLs opens page 2, and an empty list
        // clamps to 0. Passing false skips the scroll animation.
        pager.setCurrentItem(position.coerceIn(0, (urls.size - 1).coerceAtLeast(0)), false)
    }
}
