/*
 * Shows the signed-in user's video covers in a two-column grid and runs the flow that adds a new
 * one. A pick reads one frame of the video and saves it as a JPEG, then compresses the video. The
 * compressed video is uploaded, then the JPEG, and then MatchPresenter is asked to register both
 * remote paths. The fields videopath and videopath_img carry the two local files between these
 * asynchronous steps, so they hold one pick at a time. Failure callbacks hide the processing view,
 * and a successful registration reloads the list, which the grid renders behind a leading "add"
 * tile.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.UploadViews
import com.luck.picture.lib.basic.PictureSelector
import app.refresh.MatchView
import app.util.AppContext
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import app.util.UploadVideoCoverHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.dravario.ku.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * Serves as the view for MatchPresenter callbacks and as the UploadListener for the video upload;
 * the thumbnail upload uses its own anonymous listener.
 */
class ActivityVideoCover : BaseActivity(), MatchView,
    UploadListener {
    /**
     * Backing list of the grid; getmyVideoCoverListSuccess refills it and puts the "add"
     * placeholder at index 0, so server entries start at index 1.
     */
    private var myVideoCover_List = mutableListOf<MyVideoCoverListData>()
    private var anchors = mutableListOf<String>()

    private var realpath: MutableList<String> = ArrayList()
    private val madapter by lazy { coverAdapter(myVideoCover_List) }

    /**
     * Absolute path of the last JPEG written by saveBitmap; uploadSuccess reads it to send the
     * thumbnail.
     */
    private var videopath_img = ""
    /**
     * Local video of the current pick: first the picked file, then replaced by the compressed
     * output in compressorVideo's onSuccess before the video upload reads it.
     */
    private var videopath = ""
    private val matchPresenter:MatchPresenter by lazy { MatchPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_video_cover
    }

    override fun initData() {

        matchPresenter.attachView(this)

        val topViewTitle = findViewById<TextView>(zyxd.ycm.live.R.id.topViewTitle)
        val topViewBackRightText = findViewById<TextView>(zyxd.ycm.live.R.id.topViewBackRightText)
        val topViewRight = findViewById<RelativeLayout>(zyxd.ycm.live.R.id.topViewRight)
        topViewTitle.text = "上传视频秀"
        topViewBackRightText.visibility = View.VISIBLE
        topViewRight.visibility = View.VISIBLE
        topViewBackRightText.text = "说明"
        topViewBackRightText.setTextColor(Color.parseColor("#333333"))
    }


    override fun initView() {

        anchors.add("add")
        val cover_list = findViewById<RecyclerView>(zyxd.ycm.live.R.id.cover_list)
        // Two columns, so the add tile and the covers fill the grid in pairs.
        val mLayoutManager = GridLayoutManager(cover_list.context, 2)
        cover_list.adapter = madapter
        cover_list.isNestedScrollingEnabled = true
        cover_list.layoutManager = mLayoutManager
        cover_list.setHasFixedSize(true)

        findViewById<RelativeLayout>(zyxd.ycm.live.R.id.topViewBack).setOnClickListener {
            finish()
        }


        findViewById<TextView>(zyxd.ycm.live.R.id.topViewBackRightText).setOnClickListener {
            AppUtil.trackEvent(this, "click_VideoCoverPageDescription")
            // Opens the description page at the "coverurl" extra of the intent that launched this
            // screen.
            AppUtil.jumpToMyWebPage(
                this, getIntent()?.getStringExtra("coverurl"), "视频秀说明", false
            )
        }

    }


    override fun start() {

        // Loads the cover list; the result arrives in getmyVideoCoverListSuccess, which rebuilds
        // the grid.
        matchPresenter.getMyVideoCovers(Test(CacheData.mUserId))

    }

    override fun sureExitRoom() {

    }

    override fun followOther(attentId: Long) {

    }

    private fun openAlbum() {
        // Only the first selected path is used; an empty list or empty path ends the callback
        // before the processing view is shown.
        UploadVideoCoverHelper().startSelection(this, null) { paths, _ ->
            if (paths.isNullOrEmpty()) return@startSelection
            val path = paths[0]
            if (TextUtils.isEmpty(path)) return@startSelection
            UploadViews.postShowProcessing(this@ActivityVideoCover)
            // The frame comes from the picked file, before compression, and saving it sets
            // videopath_img for the later thumbnail upload.
            val thumb = getVideoThumb(path)
            if (thumb != null) {
                saveBitmap("1010", thumb, this@ActivityVideoCover)
                // videopath is updated only when a frame could be read from the file. If no frame
                // is read, the pick is dropped and the processing view is hidden.
                videopath = path
            } else {
                UploadViews.postHideUpload(this@ActivityVideoCover)
                return@startSelection
            }
            compressorVideo("yidui_userVideoCover", videopath)
            anchors.add(path)
            realpath.add(path)
        }
    }


    private fun playVideo(videoPath: String, videoId: Long, videoType: Int) {
        val intent = Intent(this@ActivityVideoCover, ActivityVideoPlay2::class.java)
        intent.putExtra("videoId", videoId)
        intent.putExtra("videoType", videoType)
        intent.putExtra("videoPath", videoPath)
        // Needed when starting an activity with a new task; here it is set on every play request.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    private fun upload(filePath: String) {
        if (FileUtil.getFileOrFilesSize(filePath, FileUtil.SIZETYPE_MB) > 0) {
            UploadUtils.upload(
                "userVideoCover/",
                System.currentTimeMillis().toString() + ".mp4",
                videopath,
                2,
                this,
                this,
                CacheData.mUserId
            )
        } else {
            UploadViews.postHideUpload(this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Handles the picker result for request code 188 the same way as openAlbum, except
            // that realPath is preferred and path is used only when realPath is null.
            188 -> {
                //视频上传
                var selectList = PictureSelector.obtainSelectorList(data)
                try {

                    if (selectList.size > 0) {

                        UploadViews.postShowProcessing(this@ActivityVideoCover)

                        var thumb: Bitmap? = null
                        if (null != selectList[0].realPath) {
                            thumb = getVideoThumb(selectList[0].realPath)
                            if (thumb != null) {
                                saveBitmap("1010", thumb, this@ActivityVideoCover)
                                videopath = selectList[0].realPath

                            }
                        } else {
                            thumb = getVideoThumb(selectList[0].path)
                            if (thumb != null) {
                                saveBitmap("1010", thumb, this@ActivityVideoCover)
                                videopath = selectList[0].path

                            }
                        }

                        // Either branch leaves thumb null when no frame could be read; then the
                        // processing view is hidden and nothing is compressed or uploaded.
                        if (thumb == null) {
                            UploadViews.postHideUpload(this@ActivityVideoCover)
                            return
                        }

                        compressorVideo("yidui_userVideoCover", videopath)

                        val previewPath = SettingUtil.getPicPath(selectList)

                        Log.e("sendlog", "" + previewPath)

                        anchors.add(previewPath[0])
                        if (null != selectList[0].realPath) {
                            realpath.add(selectList[0].realPath)
                        } else {
                            realpath.add(selectList[0].path)
                        }

                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }


            }

        }
    }

    /**
     * Compresses videopath8 into a file named after name under the "video" cache folder, so each
     * run overwrites the previous output; the upload chain continues only from onSuccess.
     */
    private fun compressorVideo(name: String, videopath8: String) {

        var firstVideoPath = videopath8
        // 压缩视频,输出到指定目录
        val outPath =
            getPublickDiskCacheDir(this@ActivityVideoCover, "video") + "/" + name + ".mp4"

        LogUtil.d("compressVideo", "未压缩前大小 = $firstVideoPath")
        LogUtil.d(
            "compressVideo",
            "未压缩前大小 = " + FileUtil.getFileOrFilesSize(firstVideoPath, FileUtil.SIZETYPE_MB)
        )
        VideoCompressor.compress(firstVideoPath, outPath, object :
            VideoCompressor.CompressListener {
            override fun onStart() {
                UploadViews.postShowProcessing(this@ActivityVideoCover)
            }

            override fun onSuccess() {
                var firstVideoPath = outPath

                // Points videopath at the compressed file so this upload and any later reader send
                // it instead of the picked original.
                videopath = firstVideoPath

                // An output whose size in MB is not above 0 ends the flow with a toast instead of
                // an upload.
                if (FileUtil.getFileOrFilesSize(firstVideoPath, FileUtil.SIZETYPE_MB) > 0) {
                    // This upload reports to the activity's own uploadSuccess and uploadFail, and
                    // uploadSuccess starts the thumbnail step.
                    UploadUtils.upload(
                        "client/video-cover/video/",
                        System.currentTimeMillis().toString() + ".mp4",
                        videopath,
                        2,
                        this@ActivityVideoCover,
                        this@ActivityVideoCover,
                        CacheData.mUserId
                    )

                } else {
                    showToast(this@ActivityVideoCover, "发布失败,请重新发布")
                    UploadViews.postHideUpload(this@ActivityVideoCover)
                }

                LogUtil.d("压缩进度", "onSuccess()")

                LogUtil.d(
                    "compressVideo",
                    "压缩后大小 = " + FileUtil.getFileOrFilesSize(firstVideoPath, FileUtil.SIZETYPE_MB) + " " + firstVideoPath
                )
            }

            override fun onFail() {
                // A failed compression stops the flow here; nothing is uploaded.
                UploadViews.postHideUpload(this@ActivityVideoCover)
            }

            override fun onProgress(percent: Float) {
                LogUtil.d("压缩进度", "percent = $percent")
            }
        })
    }


    override fun onRestart() {
        super.onRestart()
        matchPresenter.getMyVideoCovers(Test(CacheData.mUserId))
    }

    /**
     * 获取视频的一帧画面
     */
    fun getVideoThumb(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            bitmap = media.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                media.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to filesDir/images/bitName; callers pass the same
     * name, so each save overwrites the last. videopath_img changes only after the write succeeds,
     * so a failed write or a missing folder leaves its previous value.
     */
    fun saveBitmap(bitName: String, mBitmap: Bitmap, mContext: Context) {


        Log.d("Save Bitmap", "Ready to save picture")

        var targetPath: String? = null
        targetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$targetPath")
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val fileImage = File(targetPath, "$bitName")
            try {
                val out = FileOutputStream(fileImage)
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
                out.close()
                videopath_img = fileImage.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!" + videopath_img)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns true when the path exists; otherwise creates it with its parents and returns whether
     * that worked.
     */
    fun fileIsExist(strFile: String): Boolean {
        val file: File = File(strFile)
        return if (file.exists()) {
            true
        } else file.mkdirs()
    }


    /**
     * Uses the external cache when storage is mounted or not removable, else the internal cache,
     * appends fileName, creates the folder if absent and returns its absolute path; fileName
     * "video" gives a "video" folder inside that cache.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String? {
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        LogUtil.d("sendactivity", "path=" + file.absolutePath)
        return file.absolutePath
    }

    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
    }

    /**
     * A failed video upload ends the flow before any thumbnail is sent.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this,errMsg)
        UploadViews.postHideUpload(this)

    }

    /**
     * Runs after the video upload, with fileName as the name reported for the video; the JPEG from
     * saveBitmap is then uploaded under a timestamp plus "_thumb.jpg".
     */
    override fun uploadSuccess(fileName: String, fileSize: Int) {

        UploadUtils.upload(
            "client/video-cover/video/",
            System.currentTimeMillis().toString() + "_thumb.jpg",
            videopath_img,
            1,
            object :
                UploadListener {
                override fun uploadProgress(uploadSize: Long, totalSize: Long) {
                }

                override fun uploadFail(msg: String) {
                    showToast(this@ActivityVideoCover,msg)
                    UploadViews.postHideUpload(this@ActivityVideoCover)

                }

                // url is the name reported for the thumbnail. Both names get the folder and user
                // id as prefix: for user 42 and video name "123.mp4", path1 becomes
                // "client/video-cover/video/42_123.mp4". The request takes path1 (video) before
                // path (thumbnail).
                override fun uploadSuccess(url: String, fileSize: Int) {

                    var data=CacheData
                    var path = "client/video-cover/video/" + data.mUserId+"_"+url
                    var path1 = "client/video-cover/video/" + data.mUserId+"_"+fileName

                    matchPresenter.uploadVideoCover(UploadVideoCoverRequest(data.mUserId,path1,path))

                }

            }, this, CacheData.mUserId)


    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    /**
     * Both error callbacks hide the processing view, so a failed request does not leave it on
     * screen.
     */
    override fun showError(errorCode: Int, requestCode: Int, errorMsg: String) {
        UploadViews.postHideUpload(this@ActivityVideoCover)
        showToast(this, errorMsg)

    }

    override fun showError2(requestCode: Int, errorMsg: String) {
        UploadViews.postHideUpload(this@ActivityVideoCover)

        showToast(this, errorMsg)
    }

    /**
     * After registration the list is reloaded, so the new entry appears with whatever status the
     * server returns.
     */
    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
        UploadViews.postHideUpload(this@ActivityVideoCover)

        showToast(this, userInfo.msg)
        matchPresenter.getMyVideoCovers(Test(CacheData.mUserId))

    }

    override fun getstartQuickMatchSuccess(userInfo: StartMatch) {
    }

    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {
    }

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
    }

    /**
     * Replaces the whole list rather than merging; the placeholder is inserted after the server
     * entries at index 0, so it always comes first, and an empty server list leaves only the add
     * tile.
     */
    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
        myVideoCover_List.clear()

        myVideoCover_List.addAll(userInfo.a)
        myVideoCover_List.add(0, MyVideoCoverListData(0, "add", "", 0))
        madapter.notifyDataSetChanged()

    }

    /**
     * Inner class, so binding can read myVideoCover_List and call openAlbum and playVideo of the
     * activity.
     */
    inner class coverAdapter(data: MutableList<MyVideoCoverListData>) :
        BaseQuickAdapter<MyVideoCoverListData, BaseViewHolder>(
            R.layout.comyuai_holder_item_cover_video,
            data
        ) {

        override fun convert(helper: BaseViewHolder, item: MyVideoCoverListData) {

            // An entry whose b equals "add" shows only the add icon; every other entry shows the
            // cover layout.
            if (item.b == "add") {
                helper.getView<ImageView>(R.id.cover_add).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(R.id.cover_re).visibility = View.GONE
            } else {
                // d values 0 and 2 each get a status label with its own color; any other value
                // hides the label.
                if (item.d == 0) {
                    helper.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.match_text).text = "审核中"
                    helper.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#FF0000"))
                } else if (item.d == 2) {
                    helper.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.match_text).text = "使用中"
                    helper.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#333333"))
                } else {
                    helper.getView<TextView>(R.id.match_text).visibility = View.GONE
                }
                helper.getView<ImageView>(R.id.cover_add).visibility = View.GONE
                helper.getView<RelativeLayout>(R.id.cover_re).visibility = View.VISIBLE

                // The image URL is the source domain followed by c of the entry at this position;
                // getChannelType decides between loadImage for 0 and loadTopIcon otherwise.
                val path =
                        DataUtil.getSourceDomain(context) + myVideoCover_List[helper.position].c
                LogUtil.info("当前测试的最新的path:$path")
                if (CommonUtil.getChannelType() == 0) {
                    ImageLoader.loadImage(
                        helper.getView<ImageView>(R.id.item_coverimg),
                        path
                    )
                } else {
                    ImageLoader.loadTopIcon(
                        helper.getView<ImageView>(R.id.item_coverimg),
                        path
                    )
                }
            }

            // Both listeners are set on every bind, whatever the entry type; the views' visibility
            // decides which one can be tapped.
            helper.getView<ImageView>(R.id.cover_add).setOnClickListener {

                // The size counts the placeholder: with 5 covers the list holds 6 and the tap only
                // shows the limit toast, while with 4 covers it holds 5 and the album opens.
                if (myVideoCover_List.size > 5) {
                    showToast(this@ActivityVideoCover,"最多只能上传5段视频哦")
                } else {

                    AppUtil.trackEvent(this@ActivityVideoCover, "click_AddVideoCover")
                    openAlbum()
                }
            }



            helper.getView<ImageView>(R.id.cover_play).setOnClickListener {

                AppUtil.trackEvent(this@ActivityVideoCover, "click_VideoCoverList")

                // Playback uses the source domain followed by b, with a converted to Long as
                // videoId and d as videoType.
                val path =
                        DataUtil.getSourceDomain(AppContext.getAppContext()) +
                                myVideoCover_List[helper.position].b


                playVideo(
                    path,
                    myVideoCover_List[helper.position].a.toLong(),
                    myVideoCover_List[helper.position].d
                )
            }


        }

    }

}
