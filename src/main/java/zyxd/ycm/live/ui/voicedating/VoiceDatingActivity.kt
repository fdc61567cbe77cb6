/*
 * Hosts the voice dating screen. It reads the key_is_me extra, builds a VoiceDatingFragment for
 * that mode and places it in the fragment container. The UI12 style flag swaps the background
 * image and replaces the rank icon with a rank text button. Both rank views share one handler,
 * which is gated by a click-interval check. Back presses and the rank list argument go to the
 * fragment instance held in voiceDatingFragment.
 */
package zyxd.ycm.live.ui.voicedating

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.option.bindText
import app.option.gone as makeGone
import app.option.visible as makeVisible
import app.option.setVisibleIf
import app.util.CommonUtil
import app.util.StatusBarUtils
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.round.RoundTextView
import config.FeatureFlags
import zyxd.ycm.live.R

class VoiceDatingActivity : BaseSimpleActivity() {
    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_voice_dating
    private var isMe = false
    private var voiceDatingFragment: VoiceDatingFragment? = null
    override fun initViews() {
        findViewById<View>(R.id.stateBar).apply {
            StatusBarUtils.applyStatusBarPadding(this)
        }
        // Goes through the onBackPressed override below, so the fragment is also told about this
        // exit.
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
        isMe = intent.getBooleanExtra("key_is_me", false)
        voiceDatingFragment = VoiceDatingFragment.newInstance(isMe)
        if (isMe) {
            findViewById<TextView>(R.id.titleTv)?.bindText("我的声音")
        }
        findViewById<ImageView>(R.id.backgroundIv)?.setVisibleIf(!FeatureFlags.isUi12Style())
        if (FeatureFlags.isUi12Style()) {
            findViewById<ImageView>(R.id.topBackgroundIv).apply {
                setImageResource(com.dravario.ku.R.mipmap.comyuai_bg_ui12_home_top)
                makeVisible()
            }
            findViewById<RoundTextView>(R.id.rankListTv)?.makeVisible()
            findViewById<ImageView>(R.id.rankListIv)?.makeGone()
        }
        // The fragment is created just above, so the non-null assertion holds. Committing while
        // allowing state loss lets the replace run even after the state has been saved.
        supportFragmentManager.beginTransaction().replace(
            com.dravario.ku.R.id.fragment_container,
            voiceDatingFragment!!
        ).commitAllowingStateLoss()
        findViewById<TextView>(R.id.voiceReleaseTv)?.setOnClickListener {
            startActivity(Intent(this@VoiceDatingActivity, VoiceRecordActivity::class.java))
        }

        findViewById<ImageView?>(R.id.rankListIv)?.setOnClickListener {
            handleRankClick()
        }
        findViewById<RoundTextView?>(R.id.rankListTv)?.setOnClickListener {
            handleRankClick()
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first, and the fragment is notified after it.
        super.onBackPressed()
        voiceDatingFragment?.onHostBackPressed()
    }

    private fun handleRankClick() {
        // Opens the rank list only when CommonUtil.checkClickInterval(1000) passes. The argument
        // is null if no fragment exists.
        if (CommonUtil.checkClickInterval(1000)) {
            NavigationHelper.openRankList(0, voiceDatingFragment?.rankListArgument())
        }
    }
}
