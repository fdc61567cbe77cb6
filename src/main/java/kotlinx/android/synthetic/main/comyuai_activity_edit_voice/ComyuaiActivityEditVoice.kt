/*
 * Activity extension properties for the edit-voice layout, each a fresh findViewById lookup cast
 * to the declared type; an absent id fails with an exception on access.
 */
package kotlinx.android.synthetic.main.comyuai_activity_edit_voice

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R
import zyxd.ycm.live.ui.view.RecordProgressView

val Activity.addHelloVoiceBtn: TextView get() = findViewById(R.id.addHelloVoiceBtn)
val Activity.editVoiceRl: RecyclerView get() = findViewById(R.id.editVoiceRl)
val Activity.voiceBg: LinearLayout get() = findViewById(R.id.voiceBg)
val Activity.voiceCancel: TextView get() = findViewById(R.id.voiceCancel)
val Activity.voiceIcon: ImageView get() = findViewById(R.id.voiceIcon)
/**
 * RecordProgressView is the one custom view type here; the cast fails if the layout puts another
 * class under voiceProgress.
 */
val Activity.voiceProgress: RecordProgressView get() = findViewById(R.id.voiceProgress)
val Activity.voiceRecodeTxt: TextView get() = findViewById(R.id.voiceRecodeTxt)
val Activity.voiceSave: TextView get() = findViewById(R.id.voiceSave)
val Activity.voiceTime: TextView get() = findViewById(R.id.voiceTime)
