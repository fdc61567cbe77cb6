/*
 * Edits a room announcement. The input is prefilled from key_content, a counter shows the length
 * out of 200, and the save button's colors follow whether the text is empty. Saving sends an
 * AnnouncementReq with the room id from the intent and closes the screen on success. The keyboard
 * is shown 300 ms after the window attaches and hidden when it detaches.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.AnnouncementReq
import app.option.StringUtils
import app.option.ViewUtils
import app.option.postDelayed
import zyxd.ycm.live.utils.showToast
import databinding.VoiceNoticeEditBinding
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * Voice Notice Edit Activity
 * @Description: 房间公告编辑页面
 */
class VoiceNoticeEditActivity : BaseVBMActivity<VoiceNoticeEditBinding, FamilyLantaRenViewModel>() {
    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    override fun createContentBinding(): VoiceNoticeEditBinding {
        return VoiceNoticeEditBinding.inflate(layoutInflater)
    }

    override fun isNavVisible(): Boolean {
        return false
    }

    /**
     * Enabled uses a two-color gradient background; disabled uses the same gray for both colors.
     */
    private fun updateSaveButton(enabled: Boolean) {
        val drawable = navBinding.saveBtn.delegate
        if (enabled) {
            drawable.setBackgroundColors(intArrayOf(getColor(R.color.color_FF5C76), getColor(R.color.color_FF2B4D)))
        } else {
            val colorGray = getColor(R.color.color_D9D9D9)
            drawable.setBackgroundColors(intArrayOf(colorGray, colorGray))
        }
    }

    /**
     * Empty input sends nothing; the room id defaults to 0 when the extra is missing, and the
     * server message is toasted whatever the result.
     */
    private fun saveAnnouncement() {
        val content = navBinding.inputEt.text.toString()
        if (StringUtils.isEmptyOrNull(content)) {
            return
        }
        val roomId = intent.getLongExtra("key_room_id", 0)
        val request = AnnouncementReq(roomId, content)
        viewModel.updateAnnouncement(request).observe(this) { result ->
            showToast(this, result.msg)
            if (result.isSuccess) {
                finish()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addDisposable(postDelayed(300) {
            KeyboardUtils.showSoftInput(navBinding.inputEt)
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun initViews() {
        super.initViews()
        ViewUtils.hide(navBinding.titleBar)
        navBinding.backBtn?.setOnClickListener { finish() }
        val builder = StringBuilder()
        // One builder is reused for each change; for example, 12 characters give "12/200", and
        // null text counts as 0 and disables the save button.
        ViewUtils.addTextChanged(navBinding.inputEt) { text ->
            val len = text?.length ?: 0
            builder.setLength(0)
            builder.append(len)
            builder.append("/200")
            ViewUtils.setTextSafe(navBinding.counterTv, builder)
            updateSaveButton(len > 0)
        }
        val saveBtn: View = navBinding.saveBtn
        // 防重复点击：800ms 内只响应一次
        saveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ViewUtils.lastClickTime(saveBtn) <= 800L && saveBtn !is Checkable) return
                ViewUtils.setLastClickTime(saveBtn, now)
                try {
                    saveAnnouncement()
                } catch (t: Throwable) {
                    LogUtils.e("singleClick", t, false)
                }
            }
        })
        // The cursor is placed after the prefilled text, or at 0 when there is none.
        val content = intent.getStringExtra("key_content")
        ViewUtils.setTextSafe(navBinding.inputEt, content)
        navBinding.inputEt.setSelection(content?.length ?: 0)
    }
}
