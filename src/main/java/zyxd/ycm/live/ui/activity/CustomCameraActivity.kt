/*
 * Shows a live camera preview through the shared TRTCCloud instance and lets the user take a
 * frame. The user can then retake it or confirm it. Confirming saves the frame as a JPEG in the
 * app's private images folder and returns the file's absolute path under the extra "path" with
 * RESULT_OK. The text of the cancel button also marks which mode the screen is in. The taken frame
 * stays in bitmap until it is confirmed or the activity is destroyed. onDestroy stops the preview
 * and drops the SDK reference.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.trtc.TRTCCloud
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.util.CommonUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity

class CustomCameraActivity : BaseActivity() {

    private var mPusher: TRTCCloud? = null
    var bitmap: Bitmap? = null

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_custom_camera
    }

    override fun initData() {
        CommonUtil.prepareActivity(this)
        // initView uses mPusher through a null-safe call, so the preview starts only if this
        // instance has already been set.
        if (mPusher == null) {
            mPusher = TRTCCloud.sharedInstance(applicationContext)
        }
    }

    override fun start() {}
    override fun initView() {
        mPusher?.startLocalPreview(true, findViewById(R.id.custom_video))
        findViewById<TextView>(R.id.camera_cancel).setOnClickListener(View.OnClickListener {
            // The button text tells the two modes apart. While it shows the cancel label, a tap
            // finishes with no result. After a snapshot it shows the retake label, and a tap
            // brings back the preview layout.
            if (findViewById<TextView>(R.id.camera_cancel).text == "取消") {
                finish()
            } else {
                findViewById<View>(R.id.custom_video).visibility = View.VISIBLE
                findViewById<View>(R.id.custom_img).visibility = View.GONE
                findViewById<TextView>(R.id.camera_cancel).text = "取消"
                findViewById<View>(R.id.camera_take).visibility = View.VISIBLE
                findViewById<View>(R.id.camera_sure).visibility = View.GONE
                findViewById<View>(R.id.camera_text).visibility = View.VISIBLE
            }
        })
        findViewById<View>(R.id.camera_take).setOnClickListener(View.OnClickListener {
            mPusher?.snapshotVideo(null, 0) { bitmap ->
                if (bitmap != null) {
                    this@CustomCameraActivity.bitmap = bitmap
                    findViewById<View>(R.id.custom_video).visibility = View.GONE
                    findViewById<View>(R.id.custom_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.custom_img).setImageBitmap(bitmap)
                    findViewById<TextView>(R.id.camera_cancel).text = "重拍"
                    findViewById<ImageView>(R.id.camera_take).visibility = View.GONE
                    findViewById<View>(R.id.camera_sure).visibility = View.VISIBLE
                    findViewById<View>(R.id.camera_text).visibility = View.GONE
                }
            }
        })
        findViewById<View>(R.id.camera_sure).setOnClickListener(View.OnClickListener {
            // Confirm does nothing until a snapshot has been taken.
            if (bitmap != null) {
                // The name is the prefix plus the current milliseconds, with no extension, so each
                // confirm writes a new file.
                val customUrl = "YD_custom" + System.currentTimeMillis()
                // saveBitmap returns an empty string when the folder can't be made or the write
                // fails. The result is still set to RESULT_OK in that case.
                intent.putExtra("path", saveBitmap(customUrl, bitmap!!, this@CustomCameraActivity))
                setResult(RESULT_OK, this.intent)
                finish()
            }
        })
    }



    override fun onDestroy() {
        super.onDestroy()
        // Stopping the preview and clearing the reference means a second destroy path won't touch
        // the SDK again.
        if (null != mPusher) {
            mPusher!!.stopLocalPreview()
            mPusher = null
        }
        bitmap = null
    }

    //创建文件夹
    fun fileIsExist(strFile: String?): Boolean {
        val f = File(strFile)
        // An existing path gives true. Otherwise the result of mkdirs decides, which also creates
        // any missing parent folders.
        return if (!f.exists()) {
            f.mkdirs()
        } else {
            true
        }
    }

    //fileName是图片文件名，可以是中文名
    fun saveBitmap(fileName: String?, bm: Bitmap, mContext: Context): String {
        val TAG = "Save Bitmap"
        Log.d(TAG, "Ready to save picture")
        //应用私有目录下的images文件夹
        val dirPath = mContext.filesDir.toString() + "/images/"
        Log.d(TAG, "Save Path=$dirPath")
        if (!fileIsExist(dirPath)) { //文件夹不存在且创建失败
            Log.d(TAG, "TargetPath isn't exist")
            return ""
        }
        val myCaptureFile = File(dirPath, fileName) //将要保存图片的路径
        try {
            FileOutputStream(myCaptureFile).use { bos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            } //关闭流
            return myCaptureFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }
}
