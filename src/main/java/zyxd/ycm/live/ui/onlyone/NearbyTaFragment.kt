/*
 * Runs a "nearby" matching screen: the user's avatar sits at the centre, up to six images orbit
 * it, and a MotionLayout moves to a result panel once a match arrives. Taps go through
 * startMatching, which checks location permission and then asks the shared OnlyOneViewModel for a
 * result, showing a permission dialog first if needed. The nearbyState observer then switches the
 * screen between idle, matching and result. Each state method sets the visibility of the same
 * group of views (start button, dots, charge text, matching label, again button), so any new state
 * must set all of them.
 */
package zyxd.ycm.live.ui.onlyone

import android.Manifest
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.option.dpToPx
import app.option.ViewUtil
import app.option.getResourceName
import app.option.lastClickTime
import app.option.loadImageWithTransform
import app.option.show
import app.option.gone
import me.jessyan.autosize.internal.CustomAdapt
import com.jaltavel.baselibrary.base.DialogManager
import app.util.AppConfig
import app.util.MotionLayoutListener
import app.util.PermissionHelper
import app.util.ToastUtil
import app.util.UserSession
import chat.ui.ChatNavigator
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.view.DotLoadingView
import zyxd.ycm.live.ui.view.NearbyResultView
import zyxd.ycm.live.ui.view.SatelliteItem
import zyxd.ycm.live.ui.view.SatelliteView
import zyxd.ycm.live.utils.MyLocationManager

/**
 * Uses AutoSize's CustomAdapt so this screen scales to a 377dp design width instead of the
 * app-wide setting.
 */
class NearbyTaFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    /**
     * Passed to the grouped location permission request. Only a result of 1 starts matching; any
     * other value leaves the screen as it is.
     */
    private val permissionCallback = CallbackInt { result ->
        if (result == 1) {
            viewModel.loadMatchResult(MatchType.NearbyTa, activity)
        }
    }

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java
    override fun isBaseOnWidth(): Boolean = true
    override fun getSizeInDp(): Float {
        return 377f
    }

    override fun initViews(view: View) {
        super.initViews(view)

        loadAvatars(view)
        setupListeners(view)
        observeViewModel()
        // Runs after the views, listeners and observers are set up, so whatever match info comes
        // back can update the screen at once.
        viewModel.loadMatchInfo(MatchType.NearbyTa)

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_only_one_nearby_ta
    }

    private fun setupListeners(view: View) {

        view.findViewById<TextView>(R.id.againTv)?.let { againTv ->
            againTv.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 防止快速重复点击
                if (currentTimeMillis - againTv.lastClickTime > 800L || againTv is Checkable) {
                    againTv.lastClickTime = currentTimeMillis
                    try {
                        // Rewinding the MotionLayout to its start fires the transition listener
                        // below, which hides the old result content before a new match begins.
                        requireView().findViewById<MotionLayout>(R.id.rootLayoutCl)?.transitionToStart()
                        startMatching()
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
        // The result content is shown only when the transition finishes on the constraint set
        // named "motionEnd". Any other finished state hides it.
        requireView().findViewById<MotionLayout>(R.id.rootLayoutCl).setTransitionListener(object :
            MotionLayoutListener() {
            override fun onTransitionCompleted(layout: MotionLayout?, id: Int) {
                if (layout == null) return
                if (layout.getResourceName(id) == "motionEnd") {
                    requireView().findViewById<NearbyResultView>(R.id.matchResult)?.showResultContent()
                } else {
                    requireView().findViewById<NearbyResultView>(R.id.matchResult)?.hideResultContent()
                }
            }
        })
    }

    private fun loadAvatars(view: View) {
        // 设置我的头像
        requireView().findViewById<AvatarView>(R.id.avatar)?.loadAvatar(
            UserSession.avatarUrl
        )

        // Fills the result view's own avatar slot with the current user's picture and its living
        // badge, ready for when a result is shown.
        requireView().findViewById<NearbyResultView>(R.id.matchResult)?.showAvatars(
            requireView().findViewById<NearbyResultView>(R.id.matchResult).myAvatar,
            UserSession.avatarUrl,
            showLivingBadge = true
        )

    }

    /**
     * 观察ViewModel状态
     */
    private fun observeViewModel() {
        viewModel.nearbyState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is OnlyOneViewModel.MatchState.IdleState -> {
                    showIdleState()
                }

                is OnlyOneViewModel.MatchState.LoadingState -> {
                    showMatchingState()
                }

                is OnlyOneViewModel.MatchState.SentState -> {
                    showMatchResult(state.match)
                }

                is OnlyOneViewModel.MatchState.FailedState -> {
                    showIdleState()
                }
            }

        }

        // A stored match with a non-zero target id, name and head image is shown at once without
        // animation, for example when the screen opens after an earlier match. The charge text and
        // orbit images are refreshed on every emission.
        viewModel.nearbyMatch.observe(viewLifecycleOwner) { result ->
            if (result.targetUserId != 0L && result.targetUserName != null && result.targetHeadImg != null) {
                showMatchResult(result,false)
            }
            requireView().findViewById<TextView>(R.id.chargesTv)?.text = result.todayAccostText
            showSatelliteImages(result.userImg)
        }
    }

    /**
     * 显示卫星图片
     */
    private fun showSatelliteImages(satelliteImages: List<String>?, isNeedTransform: Boolean = true, speed: Float = 1f) {
        // A null or empty list returns early and leaves any existing satellites unchanged.
        if (satelliteImages.isNullOrEmpty()) return
        // Only the first six images are used. With 8 URLs, indices 0 to 5 are kept and the last
        // two are dropped.
        val data = if (satelliteImages.size > 6) {
            satelliteImages.subList(0, 6)
        } else {
            satelliteImages
        }
        requireView().findViewById<SatelliteView>(R.id.satelliteView)?.speed = speed
        // 复用已有视图
        if (requireView().findViewById<SatelliteView>(R.id.satelliteView).hasSatellites()) {
            requireView().findViewById<SatelliteView>(R.id.satelliteView).children.forEachIndexed { index, view ->
                if (view is ImageView) {
                    val img = data.getOrNull(index) ?: ""
                    // With isNeedTransform true the loader's default transform is used. With
                    // false, the transform type comes from AppConfig. Both draw a 1dp white border
                    // (-1).
                    if (isNeedTransform) {
                        view.loadImageWithTransform(img, borderWidth = dpToPx(1), borderColor = -1)
                    } else {
                        view.loadImageWithTransform(img, AppConfig.transformType(), dpToPx(1), -1)
                    }
                }
            }
        } else {
            // 首次创建视图
            requireView().findViewById<SatelliteView>(R.id.satelliteView)?.addSatellites(
            data.mapIndexed { index, it ->
                if (index < 3) {
                    val imageView = ImageView(context).apply {
                        if (isNeedTransform) {
                            loadImageWithTransform(it, borderWidth = dpToPx(1), borderColor = -1)
                        } else {
                            loadImageWithTransform(it, AppConfig.transformType(), dpToPx(1), -1)
                        }
                        layoutParams = FrameLayout.LayoutParams(dpToPx(36), dpToPx(36))
                    }
                    val radius = ViewUtil.dpF(100f)
                    SatelliteItem(
                        view = imageView,
                        orbitRadius = radius,
                        initialAngle = index * 120f + 90f,
                        orbitSpeed = -1,
                        alpha = 0.7f
                    )
                } else {
                    // Indices 3 to 5 form an outer ring of 42dp views at 30% alpha on a 160dp
                    // radius. Their angles are index × 120, so 360°, 480° and 600° (the same as
                    // 0°, 120° and 240°). Their orbitSpeed sign is the opposite of the inner
                    // ring's.
                    val imageView = ImageView(context).apply {
                        if (isNeedTransform) {
                            loadImageWithTransform(it, borderWidth = dpToPx(1), borderColor = -1)
                        } else {
                            loadImageWithTransform(it, AppConfig.transformType(), dpToPx(1), -1)
                        }
                        layoutParams = FrameLayout.LayoutParams(dpToPx(42), dpToPx(42))
                        alpha = 0.3f
                    }
                    val radius = ViewUtil.dpF(160f)
                    SatelliteItem(
                        view = imageView,
                        orbitRadius = radius,
                        initialAngle = index * 120f,
                        orbitSpeed = 1
                    )
                }
            })
        }
    }


    /**
     * 开始匹配
     */
    private fun startMatching() {
        // Matching is requested only when location permission is already held. Otherwise the
        // dialog leads to the permission request, and permissionCallback finishes the job.
        if(MyLocationManager.getInstance().hasPermission()) {
            viewModel.loadMatchResult(MatchType.NearbyTa, activity)
        }else {
            showLocationPermissionDialog()
        }
    }

    private fun showIdleState() {
        // Reuses the last match info from the ViewModel, so the orbit images stay shown after a
        // failure or reset.
        val result = viewModel.nearbyMatch.value
        showSatelliteImages(result?.userImg)
        requireView().findViewById<SatelliteView>(R.id.satelliteView)?.stopAnimation()
        requireView().findViewById<ImageView>(R.id.nearbyTipIv).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_nearby_tips)

        requireView().findViewById<ImageView>(R.id.startMatch)?.let {
            it.show()
            it.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_nearby_match)
            // The click listener is set again on every idle transition because showMatchResult
            // replaces it with the open-chat action on the same button.
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                // 防止快速重复点击
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    try {
                        startMatching()
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }

        requireView().findViewById<DotLoadingView>(R.id.dotLoading)?.stopDots()
        requireView().findViewById<TextView>(R.id.chargesTv)?.show()
        requireView().findViewById<RoundTextView>(R.id.matchingTv)?.gone()
        requireView().findViewById<TextView>(R.id.againTv)?.gone()
    }

    private fun showMatchingState() {
       // Shows the toast only when the charge text equals exactly "消耗1金币". Any other text, or a
       // missing view, shows no toast.
       if(requireView().findViewById<TextView>(R.id.chargesTv)?.text == "消耗1金币") {
           ToastUtil.show("消耗1金币")
       }
        requireView().findViewById<ImageView>(R.id.nearbyTipIv).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_nearby_tips)
        // While matching, the orbit reloads without the default transform and runs at speed 4,
        // against speed 1 when idle.
        showSatelliteImages(viewModel.nearbyMatch.value?.userImg, false,4f)
        requireView().findViewById<SatelliteView>(R.id.satelliteView)?.startAnimation()
        requireView().findViewById<DotLoadingView>(R.id.dotLoading)?.startDots()
        requireView().findViewById<ImageView>(R.id.startMatch)?.gone()
        requireView().findViewById<TextView>(R.id.againTv)?.gone()
        requireView().findViewById<TextView>(R.id.chargesTv)?.gone()
        requireView().findViewById<RoundTextView>(R.id.matchingTv)?.show()
    }



    private fun showMatchResult(result: OnlyOneMatchRsp?, isAnim: Boolean = true) {
        // A null response changes nothing, so the screen stays in its current state.
        if (result == null) return

        // 停止卫星动画
        requireView().findViewById<SatelliteView>(R.id.satelliteView)?.stopAnimation()
        // 显示匹配结果
        requireView().findViewById<NearbyResultView>(R.id.matchResult)?.setResult(result)
        // 移动到匹配结果
        if (isAnim) {
            requireView().findViewById<MotionLayout>(R.id.rootLayoutCl)?.transitionToEnd()
        } else {
            requireView().findViewById<MotionLayout>(R.id.rootLayoutCl)?.setProgress(1f)
            requireView().findViewById<NearbyResultView>(R.id.matchResult)?.showResultContent()
        }

        // 更新提示图片
        requireView().findViewById<ImageView>(R.id.nearbyTipIv).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_nearby_succeed_tips)

        // 显示去聊天按钮
        requireView().findViewById<ImageView>(R.id.startMatch)?.let {
            it.show()
            it.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_nearby_to_chat)
            // Opens a chat with the matched user's id. This listener has no double-tap guard,
            // unlike the start-match listener it replaces.
            it.setOnClickListener {
                ChatNavigator.startChat(result.targetUserId)
            }
        }
        requireView().findViewById<DotLoadingView>(R.id.dotLoading)?.stopDots()
        requireView().findViewById<TextView>(R.id.againTv)?.show()
        requireView().findViewById<RoundTextView>(R.id.matchingTv)?.gone()
        // The text is updated while hidden so the idle state shows the new charge when it makes
        // chargesTv visible again.
        requireView().findViewById<TextView>(R.id.chargesTv)?.text = result.todayAccostText
        requireView().findViewById<TextView>(R.id.chargesTv)?.gone()
    }

    private fun showLocationPermissionDialog() {
        val di = DialogBean().apply {
            layoutId = com.dravario.ku.R.layout.comyuai_dialog_your_matches_upload_avatar
            confirmId = com.dravario.ku.R.id.dialogSure
            confirmDesc = "去开启"
            cancelId = com.dravario.ku.R.id.dialogCancel
            cancelDesc = "不开启"
            contentId = com.dravario.ku.R.id.dialogContent
            contentDesc = "需要开启位置权限才能寻找附近的缘分哦~"
        }
        // Only a dialog result of 2 asks for fine and coarse location together. Any other result
        // closes the dialog with no request. The cast requires the fragment to be attached to a
        // FragmentActivity.
        DialogManager.get().show(activity,di, CallbackInt { result ->
            if (result == 2) {
                // 开启定位权限
                PermissionHelper.requestPermissionsGrouped(
                    activity as FragmentActivity,
                    permissionCallback,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }
        )
    }

}
