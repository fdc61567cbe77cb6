/*
 * Activity extension properties that look up each view of the custom-hello layout by id, cast to
 * the view class each id is expected to be. Every read calls findViewById afresh with no caching,
 * so repeated use pays the lookup each time and holding the result in a local avoids that. The
 * types are non-null, so a missing id fails with an exception at the read instead of returning
 * null.
 */
package kotlinx.android.synthetic.main.comyuai_activity_custom_hello

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R
import zyxd.ycm.live.ui.view.RecordProgressView

val Activity.cust_hello_text1: TextView get() = findViewById(R.id.cust_hello_text1)
val Activity.cust_hello_addsound: TextView get() = findViewById(R.id.cust_hello_addsound)
val Activity.cust_hello_addsound_Re: RelativeLayout get() = findViewById(R.id.cust_hello_addsound_Re)
val Activity.cust_hello_addtext: TextView get() = findViewById(R.id.cust_hello_addtext)
val Activity.cust_hello_addtext_Re: RelativeLayout get() = findViewById(R.id.cust_hello_addtext_Re)
/**
 * The only RecyclerView here; the property hands back the view and nothing more, so the activity
 * still sets its adapter and layout manager.
 */
val Activity.cust_hello_list: RecyclerView get() = findViewById(R.id.cust_hello_list)
val Activity.cust_hello_radiobtn2: TextView get() = findViewById(R.id.cust_hello_radiobtn2)
val Activity.cust_hello_text: TextView get() = findViewById(R.id.cust_hello_text)
val Activity.cust_hello_text0: TextView get() = findViewById(R.id.cust_hello_text0)
val Activity.customVoiceBg: ImageView get() = findViewById(R.id.customVoiceBg)
val Activity.custom_hello_tip: TextView get() = findViewById(R.id.custom_hello_tip)
val Activity.hell_text_edtext: EditText get() = findViewById(R.id.hell_text_edtext)
/**
 * The hello_sound_* names also exist in the sound-sign package with the same ids but broader
 * types; importing both packages in one file makes these names ambiguous.
 */
val Activity.hello_sound_cancel: TextView get() = findViewById(R.id.hello_sound_cancel)
val Activity.hello_sound_close: ImageView get() = findViewById(R.id.hello_sound_close)
val Activity.hello_sound_next: TextView get() = findViewById(R.id.hello_sound_next)
val Activity.hello_sound_play: ImageView get() = findViewById(R.id.hello_sound_play)
/**
 * Typed as the custom RecordProgressView, so a layout that puts another class under this id throws
 * ClassCastException at the read.
 */
val Activity.hello_sound_progress: RecordProgressView get() = findViewById(R.id.hello_sound_progress)
val Activity.hello_sound_save: LinearLayout get() = findViewById(R.id.hello_sound_save)
val Activity.hello_sound_save_img: ImageView get() = findViewById(R.id.hello_sound_save_img)
val Activity.hello_sound_save_text: TextView get() = findViewById(R.id.hello_sound_save_text)
val Activity.hello_sound_text: TextView get() = findViewById(R.id.hello_sound_text)
val Activity.hello_sound_text2: TextView get() = findViewById(R.id.hello_sound_text2)
val Activity.hello_sound_time: TextView get() = findViewById(R.id.hello_sound_time)
val Activity.hello_text_close: ImageView get() = findViewById(R.id.hello_text_close)
val Activity.hello_text_delete: TextView get() = findViewById(R.id.hello_text_delete)
val Activity.hello_text_keep: TextView get() = findViewById(R.id.hello_text_keep)
val Activity.hello_text_keep2: TextView get() = findViewById(R.id.hello_text_keep2)
val Activity.hello_text_keep_lin: LinearLayout get() = findViewById(R.id.hello_text_keep_lin)
val Activity.hello_text_length: TextView get() = findViewById(R.id.hello_text_length)
