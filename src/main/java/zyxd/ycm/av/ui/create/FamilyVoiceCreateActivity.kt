/*
 * Lets the user choose a voice room type by paging between two tabs, accept the agreement, and
 * create the room. The start button is debounced and gated on the agreement checkbox. startCreate
 * refuses during a call and then requests the microphone permission, and only the permission
 * callback builds the request from roomType and the finishCheck selection.
 * RoomCreateResultCallback either opens the room directly or hands the room data back to the
 * caller and finishes. State is shared through the roomType field and the selected flags of
 * finishCheck and liveCheckClickIv.
 */
package zyxd.ycm.av.ui.create

import android.Manifest
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import binding.FamilyVoiceCreateBinding
import app.option.ViewUtils
import app.util.AppGlobals
import app.util.StatusBarUtils
import app.util.ToastUtil
import chat.ui.NavigationHelper
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomTypeEnum
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.service.AgreeIconSetter
import app.common.ServiceRegistry
import app.util.PermissionHelper
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

class FamilyVoiceCreateActivity : BaseVBMActivity<FamilyVoiceCreateBinding, FamilyVoiceCreateViewModel>() {

	/**
	 * Changed only by selectRoomType. It is read both when the request is built and again when the
	 * response arrives.
	 */
	private var roomType: RoomTypeEnum = RoomTypeEnum.FULL_SCREEN

	override fun getViewModelClass(): Class<FamilyVoiceCreateViewModel> {
		return FamilyVoiceCreateViewModel::class.java
	}

	override fun createContentBinding(): FamilyVoiceCreateBinding {
		return FamilyVoiceCreateBinding.inflate(layoutInflater)
	}

	override fun isNavVisible(): Boolean {
		return false
	}

	override fun barForegroundColorIsBlack(): Boolean {
		return false
	}

	override fun initViews() {
		super.initViews()
		StatusBarUtils.applyStatusBarPadding(navBinding.statusBar)
		applyPreviewRadius()
		setupClickListeners()
		initViewPager()
		setupAgreement()
	}

	private fun applyPreviewRadius() {
		ViewUtils.setRadius(navBinding.centerPreviewLayout, 12f)
		ViewUtils.setRadius(navBinding.createLivePreview, 10f)
	}

	private fun setupClickListeners() {
		navBinding.backButton?.setOnClickListener {
			finish()
		}

		// Starts selected. Its current state is sent as the second field of RoomCreateReq.
		navBinding.finishCheck.isSelected = true
		// Each tap sends a destroy request through roomFinish and flips this check's selection.
		navBinding.finishCheck.setOnClickListener { view ->
			roomFinish(navBinding.finishCheck, view)
		}

		// Debounced at 800 ms; see StartCreateClickListener.
		navBinding.startButton?.setOnClickListener(
			StartCreateClickListener(navBinding.startButton, 800, navBinding, this)
		)

		navBinding.liveCheckArea?.setOnClickListener(
			LiveCheckClickListener(navBinding, this)
		)
	}

	private fun initViewPager() {
		val titles = arrayListOf("全屏语聊室", "窗口语聊室")
		// The pages are empty Views, and what the user sees comes from selectRoomType changing
		// views outside the pager. isViewFromObject compares identity because instantiateItem
		// returns the page itself as its key.
		val adapter = object : PagerAdapter() {
			override fun getCount(): Int = titles.size
			override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
			override fun instantiateItem(container: ViewGroup, position: Int): Any {
				val page = View(this@FamilyVoiceCreateActivity)
				container.addView(page)
				return page
			}

			override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
				container.removeView(obj as View)
			}
		}
		// Registered before the adapter is set, so every later swipe or tab selection goes through
		// selectRoomType.
		navBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
			override fun onPageSelected(position: Int) {
				selectRoomType(position)
			}
		})
		navBinding.viewPager.adapter = adapter
		// Applies the first tab's type and visuals at start-up without waiting for a page change.
		selectRoomType(0)
		navBinding.tabLayout.bindPager(navBinding.viewPager, titles)
	}

	private fun selectRoomType(index: Int) {
		// Any index that fromId does not resolve falls back to FULL_SCREEN.
		roomType = RoomTypeEnum.fromId(index) ?: RoomTypeEnum.FULL_SCREEN
		when (roomType) {
			RoomTypeEnum.FULL_SCREEN -> {
				// 选中全屏语聊室：显示全屏描述文本、背景和预览图
				navBinding.viewPager.currentItem = 0
				navBinding.rootBackground.setBackgroundResource(R.mipmap.comyuai_bg_family_voice_room)
				navBinding.descText.text = "经典多人连麦聊天模式，对所有人开放"
				navBinding.createLivePreview.setImageResource(R.mipmap.comyuai_av_app_ic_create_full_live_preview)
				navBinding.selectedIndicator.isSelected = true
			}
			RoomTypeEnum.FAMILY -> {
				// 选中窗口语聊室：显示窗口描述文本、背景和预览图
				navBinding.viewPager.currentItem = 1
				navBinding.rootBackground.setBackgroundResource(R.mipmap.comyuai_bg_half_family_voice_room)
				navBinding.descText.text = "仅家族成员可参与，活跃家族氛围"
				navBinding.createLivePreview.setImageResource(R.mipmap.comyuai_av_app_ic_create_float_live_preview)
				navBinding.selectedIndicator.isSelected = true
			}
			else -> {}
		}
	}

	/**
	 * The icon follows isSelected, so callers must set the flag first. If no AgreeIconSetter is
	 * registered, the icon is left unchanged.
	 */
	private fun toggleLiveCheck(view: ImageView) {
		if (view.isSelected) {
			ServiceRegistry.getService(AgreeIconSetter::class.java)?.showChecked(view)
		} else {
			ServiceRegistry.getService(AgreeIconSetter::class.java)?.showUnchecked(view)
		}
	}

	private fun startCreate() {
		// The in-call check runs before the permission request, so no prompt appears during a
		// call.
		if (AppGlobals.isInCall) {
			ToastUtil.showToast("当前正在通话中，请先退出通话")
			return
		}

		val activity = this
		// createRoom runs only from the helper's callback.
		PermissionHelper.requestPermission(activity, { createRoom(activity) }, Manifest.permission.RECORD_AUDIO)
	}

	private fun createRoom(activity: FamilyVoiceCreateActivity) {
		val req = RoomCreateReq(
			activity.roomType.type,
			activity.navBinding.finishCheck.isSelected
		)
		// The activity is the lifecycle owner, so the result is delivered only while the activity
		// is active.
		activity.viewModel.createRoom(req).observe(activity, RoomCreateResultCallback(activity))
	}

	/**
	 * Receives the create response and decides between opening the room here and returning it to
	 * the caller.
	 */
	private class RoomCreateResultCallback(
		private val activity: FamilyVoiceCreateActivity
	) : (HttpResult2<RoomCreateRsp>) -> Unit {
		override fun invoke(result: HttpResult2<RoomCreateRsp>) {
			handleResult(result)
		}

		fun handleResult(result: HttpResult2<RoomCreateRsp>) {
			// Shows the server message when the call failed or the room info is missing.
			if (result.data?.roomInfo == null || !result.isSuccess) {
				ToastUtil.showToast(result.msg)
				return
			}
			// A full-screen room is opened directly. Any other type is returned to the caller
			// under "key_room_info" with result code 275, and the screen closes.
			if (activity.roomType == RoomTypeEnum.FULL_SCREEN) {
				NavigationHelper.openRoom(activity, result.data, true)
			} else {
				val resultIntent = Intent()
				resultIntent.putExtra("key_room_info", result.data)
				activity.setResult(275, resultIntent)
				activity.finish()
			}
		}
	}

	private class StartCreateClickListener(
		private val target: View,
		private val interval: Long,
		private val binding: FamilyVoiceCreateBinding,
		private val activity: FamilyVoiceCreateActivity
	) : View.OnClickListener {
		override fun onClick(v: View) {
			val now = System.currentTimeMillis()
			if (now - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
				ViewUtils.setLastClickTime(target, now)
				try {
					val view = target as RoundTextView
					// Creation proceeds only while the agreement checkbox is selected.
					if (binding.liveCheckClickIv.isSelected) {
						activity.startCreate()
					} else {
						ToastUtil.showToast("请先阅读并同意聊天室使用协议和隐私政策")
					}
				} catch (t: Throwable) {
					LogUtils.e("singleClick", t, false)
				}
			}
		}
	}

	/**
	 * Flips the checkbox flag first and then redraws the icon, because toggleLiveCheck reads the
	 * new flag.
	 */
	private class LiveCheckClickListener(
		private val binding: FamilyVoiceCreateBinding,
		private val activity: FamilyVoiceCreateActivity
	) : View.OnClickListener {
		override fun onClick(v: View) {
			binding.liveCheckClickIv.isSelected = !binding.liveCheckClickIv.isSelected
			activity.toggleLiveCheck(binding.liveCheckClickIv)
		}
	}

	private class AgreementClickableSpan(
		private val label: String,
		private val activity: FamilyVoiceCreateActivity
	) : ClickableSpan() {
		override fun onClick(widget: View) {
			// Links are matched by their label text, which must equal the strings used in
			// setupAgreement.
			if (label == "《聊天室使用协议》") {
				NavigationHelper.openAgreement(activity, 12)
			} else if (label == "《隐私政策》") {
				NavigationHelper.openAgreement(activity, 1)
			}
		}

		/**
		 * Keeps the link text white and without underline.
		 */
		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			ds.color = activity.getColor(R.color.white)
			ds.isUnderlineText = false
		}
	}

	private fun setupAgreement() {
		// The agreement starts accepted, so start works without first tapping the checkbox.
		navBinding.liveCheckClickIv.isSelected = true
		toggleLiveCheck(navBinding.liveCheckClickIv)
		val fullText = "同意《聊天室使用协议》《隐私政策》"
		val agreement1 = "《聊天室使用协议》"
		val agreement2 = "《隐私政策》"
		val spannable = SpannableStringBuilder(fullText)
		for (label in listOf(agreement1, agreement2)) {
			// indexOf finds the first match. "同意" is 2 characters, so the 9-character first label
			// spans [2,11) and the 6-character second label spans [11,17).
			val start = fullText.indexOf(label)
			if (start >= 0) {
				val end = start + label.length
				spannable.setSpan(AgreementClickableSpan(label, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
		}
		navBinding.agreementText.text = spannable
		// LinkMovementMethod is needed for the spans to receive taps. The transparent highlight
		// hides the tap background.
		navBinding.agreementText.movementMethod = LinkMovementMethod.getInstance()
		navBinding.agreementText.setHighlightColor(getColor(android.R.color.transparent))
	}

	companion object {

		/**
		 * Ignores the destroy response.
		 */
		private object RoomFinishResultCallback : (HttpResult<RoomFinishRep>) -> Unit {
			override fun invoke(result: HttpResult<RoomFinishRep>) {
			}
		}

		/**
		 * Sends a destroy request for a fixed room id and flips the image's selection at once,
		 * independent of the response.
		 */
		private fun FamilyVoiceCreateActivity.roomFinish(imageView: ImageView, view: View) {
			val req = RoomIdReq(5L)
			viewModel.destroyRoom(req).observe(this, RoomFinishResultCallback)
			imageView.isSelected = !imageView.isSelected
		}
	}
}
