/*
 * Activity extension properties for the sound-sign layout, each a findViewById per read. Several
 * hello_sound_* controls are typed only as View, unlike the same names in the custom-hello
 * package, so click listeners work but TextView or ImageView calls need a cast.
 */
package kotlinx.android.synthetic.main.comyuai_activity_sound_sign

import com.dravario.ku.R

val android.app.Activity.hello_sound_cancel: android.view.View get() = findViewById(R.id.hello_sound_cancel)
val android.app.Activity.hello_sound_next: android.view.View get() = findViewById(R.id.hello_sound_next)
val android.app.Activity.hello_sound_play: android.view.View get() = findViewById(R.id.hello_sound_play)
val android.app.Activity.hello_sound_progress: zyxd.ycm.live.ui.view.RecordProgressView get() = findViewById(R.id.hello_sound_progress)
val android.app.Activity.hello_sound_save: android.view.View get() = findViewById(R.id.hello_sound_save)
val android.app.Activity.hello_sound_text: android.widget.TextView get() = findViewById(R.id.hello_sound_text)
val android.app.Activity.hello_sound_text2: android.widget.TextView get() = findViewById(R.id.hello_sound_text2)
val android.app.Activity.hello_sound_time: android.widget.TextView get() = findViewById(R.id.hello_sound_time)
val android.app.Activity.soundSignIcon: android.widget.ImageView get() = findViewById(R.id.soundSignIcon)
