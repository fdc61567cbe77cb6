/*
 * Shows the medal types shared by two users as rows of up to three cells, under a pair of avatars
 * and a lit/total count. initViews binds the medal list and both users straight from the intent
 * extras, so content appears without a request. When invite data is present, it also calls
 * loadData, whose result replaces both the medals and the avatars. bindMedalTypes splits the flat
 * list into groups of three for MedalGroupAdapter, and a tap on a cell maps that cell's id to an
 * index within its group. The same userId that is sent in the request is later put into the
 * details bundle.
 */
package zyxd.ycm.live.ui.medal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.ImageScaleType
import app.option.loadWithConfigSize
import app.option.trackEvent
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.hideIf
import app.option.postDelayed
import app.option.setSafeText
import app.option.setStatusBarHeight
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.MemorialWallUser
import com.jaltavel.baselibrary.bean.WishListRequest
import kotlinx.android.synthetic.main.comyuai_activity_we_medal_list.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall
import zyxd.fish.chat.data.bean.MedalInviteData

class WeMedalListActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_we_medal_list
    }

    private val adapter = MedalGroupAdapter()
    /**
     * This starts as the left user's id and is replaced by the invite's userId when an invite is
     * passed. It is sent in the request and in the details bundle.
     */
    private var userId = 0L
    override fun initViews() {
        trackEvent("click_PrivateChatMedalPage_InMemorialWallPage")
        setStatusBarHeight(stateBar)
        backIv.setOnClickListener {
            finish()
        }
        medalListView.layoutManager = GridLayoutFactory.linearLayoutManager(this)
        medalListView.adapter = adapter

        //列表
        val medalList = intent.getParcelableArrayListExtra<MedalTypeVOList>("key_bundle_data")

        //左右双方
        val leftMemWallUser: MemorialWallUser? = intent.getParcelableExtra("key_user_left")
        val rightMemWallUser: MemorialWallUser? = intent.getParcelableExtra("key_user_right")

        // The safe cast turns a missing or differently typed extra into null, which skips the
        // network load entirely.
        val medalInviteData = intent.getSerializableExtra("key_medal_invite") as? MedalInviteData

        //头像
        avatarLayout?.bindUsers(leftMemWallUser, rightMemWallUser)

        userId = leftMemWallUser?.userId ?: 0L
        // A null list from the intent leaves the adapter empty until a response arrives.
        bindMedalTypes(medalList)

        if (medalInviteData != null) {
            userId = medalInviteData.userId
            // The loading state covers the list already bound from the intent. A retry from the
            // error state reloads after 300 ms.
            mPlaceholderView?.showLoading(false)
            mPlaceholderView?.setOnPlaceholderListener {
                postDelayed(300) {
                    loadData()
                }
            }
            loadData()
        }

        // Only the three registered cell ids are delivered to the child click listener below.
        adapter.addChildClickViewIds(R.id.layout1, R.id.layout2, R.id.layout3)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Turns the tapped cell into an index within its group: layout1 (or any other id)
            // gives 0, layout2 gives 1, layout3 gives 2.
            val index = when (view.id) {
                R.id.layout2 -> 1
                R.id.layout3 -> 2
                else -> 0
            }
            // A cell with no medal at that index ends the click without navigating.
            val medal = item.list.getOrNull(index) ?: return@setOnItemChildClickListener
            // The left user's name is always passed. index keeps its default, so "key_position" is
            // 0.
            openMedalDetails(medal, leftMemWallUser?.name)
        }
    }

    private fun loadData() {
        addDisposable(
            ApiRequests.loadIntimacyMedal(
                WishListRequest(CacheData.mUserId, userId),
                object : CallbackAdapter() {
                    override fun onSuccess(
                        response: Any?,
                        msg: String?,
                        code: Int,
                        requestId: Int
                    ) {
                        super.onSuccess(response, msg, code, requestId)
                        // The response replaces the intent-bound data. An unusable response
                        // changes nothing, but the placeholder is still hidden.
                        bindMemorialWall(response as? MemorialWall)
                        mPlaceholderView?.hideStates()
                    }

                    override fun onFail(msg: String?, code: Int, requestId: Int) {
                        super.onFail(msg, code, requestId)
                        mPlaceholderView?.showError(msg)
                    }
                })
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindMemorialWall(wall: MemorialWall?) {
        wall ?: return
        //勋章
        bindMedalTypes(wall.medalTypeVOList)
        //头像
        avatarLayout?.bindUsers(wall.tagUser, wall.user)
    }

    /**
     * 绑定勋章列表
     */
    @SuppressLint("SetTextI18n")
    private fun bindMedalTypes(medalList: List<MedalTypeVOList>?) {
        medalList ?: return
        val groupCount = 3
        val listSum = medalList.size
        val transList = mutableListOf<MemorialWallList<MedalTypeVOList>>()
        // Steps through the start indices of each group. For example, 7 medals give starts 0, 3
        // and 6, so the rows are [0,1,2], [3,4,5] and [6]. getOrNull keeps the short last group
        // from going out of bounds.
        for (index in 0 until listSum step groupCount) {
            val newList = mutableListOf<MedalTypeVOList>()
            medalList.getOrNull(index)?.let {
                newList.add(it)
            }
            medalList.getOrNull(index + 1)?.let {
                newList.add(it)
            }
            medalList.getOrNull(index + 2)?.let {
                newList.add(it)
            }
            transList.add(MemorialWallList(newList))
        }
        adapter.setList(transList)

        // The count covers every medal, not each row. For example, 4 lit out of 7 shows "已点亮 4/7".
        val curCount = medalList.filter {
            it.status == 1
        }.size
        //累计勋章
        lightenTv.setSafeText("已点亮 $curCount/$listSum")
    }

    private fun openMedalDetails(
        medal: MedalTypeVOList,
        userName: String? = null,
        index: Int = 0
    ) {
        val bundle = Bundle()
        // "key_medal_type" is set to true here, while MedalListActivity opens the same details
        // screen without it.
        bundle.putBoolean("key_medal_type", true)
        bundle.putParcelable("key_bundle_data", medal)
        bundle.putLong("key_user_id", userId)
        bundle.putString("key_user_name", userName)
        bundle.putInt("key_position", index)
        // Started through ActivityUtils rather than this activity's startActivity.
        ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)
    }

    /**
     * 勋章组展示
     */
    inner class MedalGroupAdapter :
        BaseQuickAdapter<MemorialWallList<MedalTypeVOList>, BaseViewHolder>(R.layout.comyuai_holder_item_we_medal) {
        /**
         * Binds a group's three cells the same way. A cell with no medal is hidden, a lit medal
         * (status 1) gets main_color2 and others get a grey, and every icon load names the default
         * medal icon resource.
         */
        override fun convert(holder: BaseViewHolder, item: MemorialWallList<MedalTypeVOList>) {
            // The adapter is inner so it can use the activity as its Context for resolving
            // colours.
            val context: Context = this@WeMedalListActivity
            val view1 = holder.getView<View>(R.id.layout1)
            val view2 = holder.getView<View>(R.id.layout2)
            val view3 = holder.getView<View>(R.id.layout3)
            val tv1 = view1.findViewById<TextView>(R.id.medalNameTv)
            val tv2 = view2.findViewById<TextView>(R.id.medalNameTv)
            val tv3 = view3.findViewById<TextView>(R.id.medalNameTv)
            val iv1 = view1.findViewById<ImageView>(R.id.medalIconIv)
            val iv2 = view2.findViewById<ImageView>(R.id.medalIconIv)
            val iv3 = view3.findViewById<ImageView>(R.id.medalIconIv)

            val medal1 = item.list.getOrNull(0)
            val medal2 = item.list.getOrNull(1)
            val medal3 = item.list.getOrNull(2)

            // Only a short last group leaves medal2 or medal3 null. For example, a row holding one
            // medal shows only its first cell.
            view1.hideIf(medal1 == null)
            view2.hideIf(medal2 == null)
            view3.hideIf(medal3 == null)

            val lightColorId = context.getColor(R.color.main_color2)
            val defaultColorId = context.getColor(R.color.color_979797)

            tv1.setTextColor(if (medal1?.status == 1) lightColorId else defaultColorId)
            tv2.setTextColor(if (medal2?.status == 1) lightColorId else defaultColorId)
            tv3.setTextColor(if (medal3?.status == 1) lightColorId else defaultColorId)

            // Hidden cells are still given their null name and icon, since the calls use the
            // null-safe values.
            tv1.setSafeText(medal1?.medalTypeName)
            tv2.setSafeText(medal2?.medalTypeName)
            tv3.setSafeText(medal3?.medalTypeName)

            iv1.loadWithConfigSize(
                medal1?.medalTypeIcon,
                ImageScaleType.ALL, 5, R.mipmap.comyuai_app_ic_medal_def_icon
            )
            iv2.loadWithConfigSize(
                medal2?.medalTypeIcon,
                ImageScaleType.ALL, 5, R.mipmap.comyuai_app_ic_medal_def_icon
            )
            iv3.loadWithConfigSize(
                medal3?.medalTypeIcon,
                ImageScaleType.ALL, 5, R.mipmap.comyuai_app_ic_medal_def_icon
            )
        }

    }
}
