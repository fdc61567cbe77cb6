/*
 * Activity extension properties for the video_sure layout: upload buttons and previews for a
 * picture and a video, several layout_* state views and a MyCircleProgressView. Each read runs
 * findViewById; btn_commit is a TextView here but a View in the help package.
 */
package kotlinx.android.synthetic.main.comyuai_activity_video_sure

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravario.ku.R
import zyxd.ycm.live.utils.MyCircleProgressView

val Activity.btn_commit: TextView get() = findViewById(R.id.btn_commit)
val Activity.btn_upload_pic: View get() = findViewById(R.id.btn_upload_pic)
val Activity.btn_upload_video: View get() = findViewById(R.id.btn_upload_video)
val Activity.iv_pic: ImageView get() = findViewById(R.id.iv_pic)
val Activity.iv_video: ImageView get() = findViewById(R.id.iv_video)
val Activity.layout_add_data: View get() = findViewById(R.id.layout_add_data)
val Activity.layout_approved: View get() = findViewById(R.id.layout_approved)
val Activity.layout_approving: View get() = findViewById(R.id.layout_approving)
val Activity.layout_progress: View get() = findViewById(R.id.layout_progress)
val Activity.progress_view: MyCircleProgressView get() = findViewById(R.id.progress_view)
