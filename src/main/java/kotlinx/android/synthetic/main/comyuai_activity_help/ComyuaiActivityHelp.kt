/*
 * Activity extension properties for the help layout, each looking its view up by id on every read.
 * Image slots come in trios named one/two/three (btn_upload_img_*, iv_select_*) plus deleteIv1 to
 * deleteIv3; code for slot n must pick the matching trio by name, as nothing here groups them.
 */
package kotlinx.android.synthetic.main.comyuai_activity_help

import com.dravario.ku.R

/**
 * A plain View here but a TextView in the video-sure package; pick the import that gives the
 * needed type.
 */
val android.app.Activity.btn_commit: android.view.View get() = findViewById(R.id.btn_commit)
val android.app.Activity.btn_upload_img_one: android.widget.ImageView get() = findViewById(R.id.btn_upload_img_one)
val android.app.Activity.btn_upload_img_three: android.widget.ImageView get() = findViewById(R.id.btn_upload_img_three)
val android.app.Activity.btn_upload_img_two: android.widget.ImageView get() = findViewById(R.id.btn_upload_img_two)
val android.app.Activity.deleteIv1: android.view.View get() = findViewById(R.id.deleteIv1)
val android.app.Activity.deleteIv2: android.view.View get() = findViewById(R.id.deleteIv2)
val android.app.Activity.deleteIv3: android.view.View get() = findViewById(R.id.deleteIv3)
val android.app.Activity.et_reason: android.widget.EditText get() = findViewById(R.id.et_reason)
val android.app.Activity.iv_select_one: android.widget.ImageView get() = findViewById(R.id.iv_select_one)
val android.app.Activity.iv_select_three: android.widget.ImageView get() = findViewById(R.id.iv_select_three)
val android.app.Activity.iv_select_two: android.widget.ImageView get() = findViewById(R.id.iv_select_two)
val android.app.Activity.problemListView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.problemListView)
val android.app.Activity.tv_progress: android.widget.TextView get() = findViewById(R.id.tv_progress)
