/*
 * Shows two four-column grids of selectable labels, one for character and one for hobby, loaded
 * for the cached user id through EditLabelViewModel. While the view model reports loading, both
 * grids show the same 24 placeholder items. A successful detail response replaces them with the
 * real lists, and an error shows the empty state on a white placeholder view. Taps toggle a
 * label's selected flag and its presence in the view model's characterTags or hobbyTags, capped at
 * 10 each, and the section titles show the current counts. The title bar's right button hands
 * submission to the view model and closes the page once it calls back.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.LabelAdapter
import app.option.ViewUtils
import com.jaltavel.baselibrary.view.GridSpaceDecoration
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import dress.EditLabelViewModel
import com.jaltavel.baselibrary.widget.TitleBarView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class EditLabelActivity : BasePage() {

    companion object {
        private const val TAG = "EditLabelActivity"
    }

    private val viewModel by lazy {
        ViewModelProvider(this)[EditLabelViewModel::class.java]
    }

    private val characterLabelAdapter by lazy { LabelAdapter() }
    private val hobbyLabelAdapter by lazy { LabelAdapter(2) }

    // Placeholder items shown while the labels are loading
    private val emptyList = List(24) { EditInfoOne("", "        ") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravario.ku.R.layout.comyuai_activity_edit_label)
        // Views and adapters are set up first, then the observers, then the load request, so the
        // placeholder and result lists land in adapters already attached to their grids.
        initViews()
        initObserver()
        initData()
    }

    private fun initViews() {
        initTitleView()
        initCharacterLabelRv()
        initHobbyLabelRv()
    }

    private fun initData() {
        viewModel.loadUserData(CacheData.mUserId)
    }

    private fun initObserver() {

        // Only a true value does anything: it puts the placeholders in both grids. A false value
        // leaves whatever the detail observer has set.
        viewModel.loadingState.observe(this) { isLoading ->
            if (isLoading) {
                characterLabelAdapter.setList(emptyList)
                hobbyLabelAdapter.setList(emptyList)
            }
        }

        // The first lambda handles a failed response and the second a successful one. On success a
        // null payload leaves the grids as they are, but the counters are still refreshed.
        viewModel.detailLiveData.observe(this, {
            Log.d(TAG, "userEditInfo: ${it.message}")
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setBackgroundColor(Color.WHITE)
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
        }, {
            it?.let {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
                characterLabelAdapter.setList(it.characterLabels)
                hobbyLabelAdapter.setList(it.hobbyLabels)
            }
            updateProgress()
            Log.d(TAG, "userEditInfo: xxxxxxxxxx")
        })

        // A failure here also switches to the white empty state, while a success only logs.
        viewModel.baseLiveData.observe(this, {
            Log.d(TAG, "personaRespond: ${it.message}")
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setBackgroundColor(Color.WHITE)
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
        }, {
            Log.d(TAG, "personaRespond: ++++++++++")
        })
    }

    private fun initTitleView() {
        // Inflated without a parent. If the root is not a RoundTextView, the button keeps the
        // layout's own text.
        val finishView = LayoutInflater.from(this).inflate(com.dravario.ku.R.layout.comyuai_base_common_btn, null)
        val finishTextView = finishView as? RoundTextView
        finishTextView?.text = "完成"
        AppUtil.initBackView(
            this, "我的标签", finishView, 0, false
        ) { type ->
            when (type) {
                TitleBarView.TOP_VIEW_BACK -> finish()

                // The page closes only when validateAndSubmit invokes this callback, so a
                // submission that never calls back keeps the user on the page.
                TitleBarView.TOP_VIEW_RIGHT_ICON -> viewModel.validateAndSubmit(this) {
                    finish()
                }

                else -> {}
            }
        }
    }

    private fun initCharacterLabelRv() {
        findViewById<RecyclerView>(R.id.rvCharacter)?.let {
            it.layoutManager = GridLayoutManager(this, 4)
            it.addItemDecoration(GridSpaceDecoration(4, ViewUtils.dp2px(10), false))
            it.adapter = characterLabelAdapter
            characterLabelAdapter.setOnItemClickListener { _, _, position ->
                val item = characterLabelAdapter.data.getOrNull(position)
                    ?.takeIf { got -> emptyList.none { it === got } }
                item?.let { one ->
                    if (viewModel.characterTags.contains(one.label)) {
                        viewModel.characterTags.remove(one.label)
                        one.selected = false
                        characterLabelAdapter.notifyItemChanged(position)
                    } else {
                        // The cap is checked only when adding. With 10 tags chosen, tapping a new
                        // label shows a toast and returns before updateProgress, while tapping a
                        // chosen one removes it and the count drops to 9.
                        if (viewModel.characterTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        viewModel.characterTags.add(one.label)
                        one.selected = true
                        characterLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }

    private fun initHobbyLabelRv() {
        findViewById<RecyclerView>(R.id.rvHobby)?.let {
            it.layoutManager = GridLayoutManager(this, 4)
            it.addItemDecoration(GridSpaceDecoration(4, ViewUtils.dp2px(10), false))
            it.adapter = hobbyLabelAdapter
            hobbyLabelAdapter.setOnItemClickListener { _, _, position ->
                val item = hobbyLabelAdapter.data.getOrNull(position)
                    ?.takeIf { got -> emptyList.none { it === got } }
                item?.let { one ->
                    if (viewModel.hobbyTags.contains(one.label)) {
                        viewModel.hobbyTags.remove(one.label)
                        one.selected = false
                        hobbyLabelAdapter.notifyItemChanged(position)
                    } else {
                        if (viewModel.hobbyTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        viewModel.hobbyTags.add(one.label)
                        one.selected = true
                        hobbyLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }

    /**
     * Reads the counts straight from the view model's tag collections, so it must run after each
     * change to them; for example, three hobby tags show as (3/10).
     */
    private fun updateProgress() {
        findViewById<TextView>(R.id.titleCharacter)?.let {
            it.text = "性格标签(${viewModel.characterTags.size}/10)"
        }
        findViewById<TextView>(R.id.titleHobby)?.let {
            it.text = "兴趣标签(${viewModel.hobbyTags.size}/10)"
        }
    }
}
