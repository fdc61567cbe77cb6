/*
 * Activity extension properties for the voice record layout, each resolving its view with
 * findViewById on every read and cast to the declared type. The layout pairs a card ViewPager with
 * an XTabLayout, a PlaceholderView, and record controls with a CircleProgressView.
 */
package kotlinx.android.synthetic.main.comyuai_activity_voice_record

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.CircleProgressView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

val Activity.backgroundIv: ImageView get() = findViewById(R.id.backgroundIv)
val Activity.topBackgroundIv: ImageView get() = findViewById(R.id.topBackgroundIv)
/**
 * stateBar, backIv and mPlaceholderView reuse names from other layout packages; import one package
 * per file to avoid ambiguity.
 */
val Activity.stateBar: View get() = findViewById(R.id.stateBar)
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.xTabLayout: XTabLayout get() = findViewById(R.id.xTabLayout)
val Activity.myRecordTv: TextView get() = findViewById(R.id.myRecordTv)
val Activity.cardViewPager: ViewPager get() = findViewById(R.id.cardViewPager)
val Activity.mPlaceholderView: PlaceholderView get() = findViewById(R.id.mPlaceholderView)
val Activity.setSignTv: TextView get() = findViewById(R.id.setSignTv)
val Activity.statusTv: TextView get() = findViewById(R.id.statusTv)
val Activity.cancelIv: ImageView get() = findViewById(R.id.cancelIv)
val Activity.confirmIv: ImageView get() = findViewById(R.id.confirmIv)
val Activity.callVoiceRecordIv: ImageView get() = findViewById(R.id.callVoiceRecordIv)
/**
 * This CircleProgressView comes from the base library, not the MyCircleProgressView or
 * RecordProgressView other layouts use.
 */
val Activity.callVoiceRecordProgress: CircleProgressView get() = findViewById(R.id.callVoiceRecordProgress)
