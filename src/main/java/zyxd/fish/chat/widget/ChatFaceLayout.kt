/*
 * Hosts the emoji panel: a ViewPager of face pages, tab icons that switch pages, and delete and
 * search buttons that report to a ChatPanelCallback. initPager always builds an emoji page. When
 * UserSession allows extras, it adds two GIF pages before installing the pager adapter. The page
 * listener keeps currentPage in step with the pager, and both tab highlighting and GIF reloading
 * read that shared index. setOnIChatHandle has to run before initPager, because the GIF fragments
 * receive the handle when they are created.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import chat.ui.EmojiSpans
import app.option.visibleIf
import app.chat.ui.ChatFragmentPagerAdapter
import app.chat.ui.ChatPanelCallback
import app.util.UserSession
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.FaceFragment
import zyxd.fish.chat.ui.FaceGifFragment

class ChatFaceLayout(context: Context, attrs: AttributeSet? = null,  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Index of the selected pager page: 0 for the emojiIv tab, 1 for faceCollectIv, 2 for gifIv.
     * It starts at 0 to match the first tab highlight in init.
     */
    private var currentPage = 0
    private var chatHandle: ChatPanelCallback? = null
    private val fragments = ArrayList<Fragment>()
    private val viewCache = mutableMapOf<Int, View>()
    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_chat_layout_face, this, true)
        findCachedView(R.id.emojiIv)?.let { it as? ImageView }?.let { iv ->
            iv.setOnClickListener {
                // The tab buttons set pager positions directly. Positions 1 and 2 exist only when
                // initPager has added the GIF fragments.
                findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.currentItem = 0
            }
        }
        findCachedView(R.id.faceCollectIv)?.let { it as? ImageView }?.let { iv ->
            iv.setOnClickListener{
                findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.currentItem = 1
            }
        }
        findCachedView(R.id.gifIv)?.let { it as? ImageView }?.let { iv ->
            iv.setOnClickListener{
                findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.currentItem = 2
            }
        }
        findCachedView(R.id.faceDeleteIv)?.let { it as? ImageView }?.let { iv ->
            iv.setOnClickListener{
                // chatHandle is read at click time, so these buttons report to whatever handle was
                // set last.
                chatHandle?.onFaceDelete()
            }
        }
        findCachedView(R.id.faceSearchIv)?.let { it as? ImageView }?.let { iv ->
            iv.setOnClickListener{
                chatHandle?.onFaceSearchClick()
            }
        }
        findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.let { pager ->
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // currentPage is updated first because both calls below read it.
                    currentPage = position
                    refreshCurrentGif()
                    updateTabSelection()
                }
            })
        }
        updateTabSelection()
    }
    private fun updateTabSelection() {
        // Values outside 0 to 2 leave every tab's selection unchanged.
        when (currentPage) {
            0 -> {
                findCachedView(R.id.emojiIv)?.let { it as? ImageView }?.isSelected = true
                findCachedView(R.id.faceCollectIv)?.let { it as? ImageView }?.isSelected = false
                findCachedView(R.id.gifIv)?.let { it as? ImageView }?.isSelected = false
            }
            1 -> {
                findCachedView(R.id.emojiIv)?.let { it as? ImageView }?.isSelected = false
                findCachedView(R.id.faceCollectIv)?.let { it as? ImageView }?.isSelected = true
                findCachedView(R.id.gifIv)?.let { it as? ImageView }?.isSelected = false
            }
            2 -> {
                findCachedView(R.id.emojiIv)?.let { it as? ImageView }?.isSelected = false
                findCachedView(R.id.faceCollectIv)?.let { it as? ImageView }?.isSelected = false
                findCachedView(R.id.gifIv)?.let { it as? ImageView }?.isSelected = true
            }
        }
    }
    fun refreshCurrentGif() {
        (fragments.getOrNull(currentPage) as? FaceGifFragment)?.reloadIfEmpty()
    }
    fun initPager(activity: BaseChatActivity) {
        // Clearing the list lets initPager run again, but currentPage keeps its old value.
        fragments.clear()
        fragments.add(FaceFragment.newInstance(EmojiSpans.fetchEmojiFilters()?.toList(), activity))
        (findCachedView(R.id.faceCollectIv) as? ImageView).visibleIf(UserSession.isFaceExtrasEnabled())
        (findCachedView(R.id.faceSearchIv) as? ImageView).visibleIf(UserSession.isFaceExtrasEnabled())
        (findCachedView(R.id.gifIv) as? ImageView).visibleIf(UserSession.isFaceExtrasEnabled())
        if (UserSession.isFaceExtrasEnabled()) {
            // The two GIF pages land at positions 1 and 2, which match the faceCollectIv and gifIv
            // tab clicks.
            fragments.add(FaceGifFragment.newInstance(chatHandle, true))
            fragments.add(FaceGifFragment.newInstance(chatHandle, false))
        }
        val adapter = ChatFragmentPagerAdapter(activity.supportFragmentManager, fragments)
        findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.setAdapter(adapter)
        // The limit equals the page count, 3 with extras or 1 without, so swiping between tabs
        // keeps every page's view alive.
        findCachedView(R.id.mViewPager)?.let { it as? ViewPager }?.offscreenPageLimit = fragments.size
    }
    fun setOnIChatHandle(oIChatHandle: ChatPanelCallback) {
        this.chatHandle = oIChatHandle
    }
    // Looks up a child view once and caches it by id.
    private fun findCachedView(id: Int): View? {
        // A missing id is not cached, so a view added later can still be found.
        return viewCache.getOrPut(id) { findViewById(id) ?: return@findCachedView null }
    }
}
