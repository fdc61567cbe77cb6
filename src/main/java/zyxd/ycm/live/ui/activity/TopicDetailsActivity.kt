/*
 * Shows one topic passed in the intent extra "topic_data": it fills the header texts, blurs a
 * background image on an IO thread and posts it back to the UI thread, and hosts two
 * DynamicListFragment pages behind a tab bar. initData stores topicData, and initView reads its id
 * for both fragment pages and for the "send" button. An AppBarLayout listener cross-fades the
 * toolbar in and the top layout out as the header collapses.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import app.option.postOnIo
import app.option.toText

import app.chat.ui.ChatFragmentPagerAdapter

import app.util.StatusBarUtils

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment

class TopicDetailsActivity : BaseActivity() {

    /**
     * Null when the extra is missing or is not a TopicSquareData, so every later read goes through
     * a safe call.
     */
    private var topicData: TopicSquareData? = null
    /**
     * Filled once in initView; the size check stops a second initView call from appending
     * duplicate pages to the same list.
     */
    private var mFragments: java.util.ArrayList<Fragment> = java.util.ArrayList()
    private val titles = arrayListOf("推荐", "最新")
    private var mAdapter: ChatFragmentPagerAdapter? = null
    private var bitmap: Bitmap? = null
    /**
     * Last verticalOffset handled by the scroll listener; starts at 0, the fully expanded
     * position, so an unchanged offset is skipped without touching alpha.
     */
    private var appBarLayoutIndex: Int = 0

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_topic_details
    }

    override fun start() {

    }


    override fun initData() {
        val data = intent.getSerializableExtra("topic_data")
        // A wrong-typed or absent extra becomes null, which skips the whole header setup below.
        topicData = if (data is TopicSquareData) {
            data
        } else {
            null
        }
        if (topicData != null) {
            postOnIo {
                // The blur runs off the main thread; only a non-null result is posted to the UI
                // thread, so a failed blur leaves the current image in place.
                bitmap = findViewById<GaoSiImageView>(R.id.topic_topbg).fetchBlurredBitmap(topicData?.d, 20f)

                if (bitmap != null)
                    runOnUiThread {
                        findViewById<GaoSiImageView>(R.id.topic_topbg).setImageBitmap(bitmap)
                    }
            }

            findViewById<TextView>(R.id.titleTv).text = topicData?.b.toText()
            findViewById<TextView>(R.id.topic_details_text1).text = topicData?.b.toText()
            findViewById<TextView>(R.id.topic_details_text2).text = topicData?.c.toText()
            findViewById<TextView>(R.id.topic_details_text3).text = "" + topicData?.e + "条动态"
            findViewById<TextView>(R.id.topic_details_text4).text = "" + topicData?.f + "人参与"
        }
    }

    override fun initView() {
        StatusBarUtils.setDarkModeFor(this, false)
        StatusBarUtils.applyStatusBarPadding(findViewById<View>(R.id.stateBar))

        if (mFragments.size <= 0) {
            // Falls back to id 0 when topicData is null at this point, so the pages are still
            // created.
            val topic = topicData?.a ?: 0
            // Page order must match titles: the first page (sType 1) sits under the first tab and
            // the second (sType 2) under the second.
            mFragments.add(DynamicListFragment.newInstance(false, sType = 1, sId = topic))
            mFragments.add(DynamicListFragment.newInstance(false, sType = 2, sId = topic))
        }
        mAdapter = ChatFragmentPagerAdapter(supportFragmentManager, mFragments)

        findViewById<ViewPager>(R.id.topic_viewpage).adapter = mAdapter
        findViewById<XTabLayout>(R.id.mXTabLayout)
            ?.setupWithViewPager(findViewById<ViewPager>(R.id.topic_viewpage), titles)
        findViewById<RoundTextView>(R.id.topic_details_next).setOnClickListener {
            val intent = Intent(this, SendActivity::class.java)
            // Id and text are passed as-is and are null when topicData is null.
            intent.putExtra("topic_id", topicData?.a)
            intent.putExtra("topic_content", topicData?.b)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.topic_details_back).setOnClickListener {
            finish()
        }
        // Toolbar starts hidden to match the expanded header at offset 0.
        findViewById<Toolbar>(R.id.toolbar).alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //verticalOffset是负数，appBarLayout.getTotalScrollRange()得到最大的范围
            if (appBarLayoutIndex == verticalOffset) {
                return@OnOffsetChangedListener
            }
            // Alpha is the collapsed fraction: with totalScrollRange 300 and offset -150 it is
            // 0.5, so both views are half visible; at -300 the toolbar is opaque and the top
            // layout fully transparent.
            val alpha = Math.abs(verticalOffset / (appBarLayout?.totalScrollRange?.toFloat() ?: 0f))

            findViewById<Toolbar>(R.id.toolbar)?.alpha = alpha
            findViewById<RelativeLayout>(R.id.topLayout)?.alpha = 1 - (alpha)
            appBarLayoutIndex = verticalOffset

        })

    }

}
