/*
 * Composes and publishes a post made of text plus either a grid of images or a single video.
 * initData reads intent extras and fetches the page config (topics, friends, rule link, location
 * setting), and media arrives from MediaPicker or from onActivityResult. anchors and imglist are
 * shared state: anchors feeds the grid with a trailing "add" entry, and imglist holds the paths to
 * upload at the same indexes, while a non-empty videopath switches to video mode. sendData hands
 * images to uploadManager.startPublish, while video runs compressorVideo, compressorVideoFinish,
 * uploadSuccess, a cover upload and uploadFinish before mPresenter.publishDynamic.
 * publishDynamicSuccess or showError re-enables the send button, and success returns a result and
 * finishes.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R as KuR
import com.jaltavel.baselibrary.bean.PicOrVideoList
import com.jaltavel.baselibrary.bean.PublishDynamicPageResult
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.SendRemind
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import app.bootstrap.DynamicImageUploader
import app.bootstrap.UiConfig
import app.bootstrap.UploadViews
import app.util.ActivityLauncher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.entity.LocalMedia
import app.option.dpToPx
import app.option.hide
import app.option.orDefault
import app.option.postOnMainThread
import app.option.postOnIo
import app.option.setTextSafely
import app.option.show
import com.luck.picture.lib.basic.PictureSelector
import app.refresh.PicDeleteListener
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.ImageScaleType
import app.util.LogUtil
import app.util.MediaPicker
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.presenter.PicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.CircleOrCardImageView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * As an UploadListener, this activity receives the callbacks of uploads started with this as the
 * listener, which are the video upload in compressorVideoFinish and the upload in compressorImage.
 * Image and cover uploads use their own anonymous listeners instead.
 */
class SendActivity : BaseActivity(), PicDeleteListener,
    UploadListener {

    /**
     * Created on first use. It runs the image publishing flow in sendData and converts between
     * friend lists and selected ids for the remind screen.
     */
    private val uploadManager: DynamicImageUploader by lazy {
        DynamicImageUploader()
    }
    /**
     * Stays null until publishDynamicPage answers with code 0. The topic, remind and rule handlers
     * return early while it is null, so those rows do nothing before then.
     */
    @JvmField
    var configData: PublishDynamicPageResult? = null
    /**
     * Flipped together with send_ip by the location switch. The config response sets send_ip but
     * leaves this flag and the switch icon unchanged.
     */
    var locationFlag = true

    /**
     * Backing list of madapter2, shared as the same instance, so it must be changed in place and
     * followed by a notify call. It holds selected display paths and ends with the "add" sentinel
     * that renders the add tile.
     */
    @JvmField
    var anchors: MutableList<String> = ArrayList()

    /**
     * Paths that are uploaded for an image post. Index n here is meant to match index n in
     * anchors, which is why the delete handler removes the same position from both lists.
     */
    @JvmField
    var imglist: MutableList<String> = ArrayList()
    private var realimglist: MutableList<String> = ArrayList()
    /**
     * Topic ids sent with every publish request. It is seeded from the intent's topic_id and
     * replaced wholesale by the topic dialog result.
     */
    var select_topiclist: MutableList<Long> = ArrayList()
    /**
     * Passed unchanged into every PublishDynamicRequest: 1 when the location switch or config
     * enables location, 0 otherwise.
     */
    var send_ip = 0
    var send_city = ""
    /**
     * Comment visibility sent with the post. The dialog handler only relabels the row for 0
     * (public) and 1 (private).
     */
    var comment_type = 0
    /**
     * Set to 2 only on the video branch of sendData, so image posts return 0 in the "sendtype"
     * extra from doSuccess.
     */
    private var sendtype = 0
    /**
     * Ids of the users to remind, filled from the remind screen result in onActivityResult and
     * sent with the publish request.
     */
    var select_firendlist: MutableList<Long> = ArrayList()

    /**
     * The empty string means image mode. Any other value makes sendData take the video branch and
     * marks the send button active.
     */
    @JvmField
    var videopath = ""
    /**
     * Set by saveBitmap to the saved thumbnail JPEG. When it is non-empty, uploadSuccess uploads
     * it as the cover before publishing; when empty, the video is published without a cover.
     */
    private var videopath_img = ""
    /**
     * imageUrl, fileName and fileName2 are filled together once the cover upload succeeds. When
     * all three are set, sendData republishes through uploadFinish without compressing or
     * uploading again.
     */
    private var imageUrl: String? = null
    private var fileName: String? = null
    private var fileName2: String? = null

    private var firstPressedTime: Long = 0

    /**
     * Rebuilds the topic chips in topicList, each chip 24dp high with an 8dp end margin. It
     * returns immediately in the ui7 layout, which shows topic names in send_item_text1 instead.
     */
    @SuppressLint("InflateParams")
    fun addTopicItemView(list: ArrayList<String>) {
        if (UiConfig.isUi7) {
            return
        }
        // The chips are cleared first so that repeated calls replace the row rather than append to
        // it.
        findViewById<LinearLayout>(R.id.topicList)?.removeAllViews()
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(24))
        lp.marginEnd = dpToPx(8)
        for (s in list) {
            val view = layoutInflater.inflate(KuR.layout.comyuai_include_layout_dynamic_topic, null)
            val textView = view.findViewById<TextView>(KuR.id.topicTv)
            textView.text = s
            findViewById<LinearLayout>(R.id.topicList).addView(view, lp)
        }
    }

    /**
     * The rest of the class branches on the same UiConfig.isUi7 flag because the two layouts
     * contain different views. findViewById returns null for ids missing from the chosen layout,
     * which the ?. calls tolerate.
     */
    override fun attachLayoutRes(): Int {
        return if (UiConfig.isUi7) {
            KuR.layout.comyuai_activity_send_ui7
        } else {
            KuR.layout.comyuai_activity_send
        }
    }
    
    override fun initView() {
        findViewById<ImageView>(R.id.sendvideo_play)?.setOnClickListener {
            playVideo()
        }
        findViewById<ImageView>(R.id.send_back)?.setOnClickListener {
            DialogHelper().showCloseDialog(this, "确认取消发布?", "取消", "确认") {
                finish()
            }
        }
        findViewById<TextView>(R.id.send_btn)?.setOnClickListener {
            // sendData disables the button itself, so this gate and that disable both guard
            // against a second send while one is running.
            if (CommonUtil.isFastClick(2000)) {
                sendData()
            }
        }

        // Drops the chosen video and any cached cover-upload results, then shows the image grid
        // again and recomputes the send button background. videopath_img is left as it was.
        findViewById<ImageView>(R.id.send_imgx2)?.setOnClickListener {
            videopath = ""
            imageUrl = null
            fileName = null
            fileName2 = null
            findViewById<RelativeLayout>(R.id.send_re_video).visibility = View.GONE
            findViewById<RecyclerView>(R.id.send_list).visibility = View.VISIBLE
            if ("" == videopath && imglist.size == 0) {
                findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_unpress)
            } else {
                findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_press)
            }
        }
        // Previews imglist starting at the tapped adapter position.
        madapter2.setOnItemClickListener { adapter1, view, i ->
            Log.e("sendimg_log", "item点击")
            openPhoto(imglist, i)
        }

        // The dialog returns the chosen topic ids. A null result keeps the previous selection.
        findViewById<LinearLayout>(R.id.send_item_lin1)?.setOnClickListener {
            if(configData == null || configData?.topicList == null) {
                return@setOnClickListener
            }
            DialogHelper().showSendTopicDialog(this, configData!!.topicList) {list ->
                if(list == null) {
                    return@showSendTopicDialog
                }
                // The dialog's list becomes the selection that is sent with the post.
                select_topiclist = list as MutableList<Long>
                val orderList = ArrayList<String>()
                var index = 0
                // Walks the config topics in config order, so labels follow that order and not the
                // order the user tapped. Example: with selection [7,3] and config ids [3,5,7],
                // orderList becomes [name3, name7]. In ui7 the first two matches build the text
                // "name3、name7", and later matches only reach orderList.
                for (i in 0 until configData!!.topicList.size) {
                    for (l in list) {
                        if (configData!!.topicList[i].id == l) {
                            index++
                            configData!!.topicList[i].selected = true
                            if (UiConfig.isUi7) {
                                when (index) {
                                    1 -> {
                                        findViewById<TextView>(R.id.send_item_text1)?.text = configData!!.topicList[i].name
                                    }

                                    2 -> {
                                        findViewById<TextView>(R.id.send_item_text1)?.text =
                                            findViewById<TextView>(R.id.send_item_text1)?.text.toString() + "、" + configData!!.topicList[i].name
                                    }
                                }
                            }
                            orderList.add(configData!!.topicList[i].name.orDefault())
                        }
                    }
                }

                addTopicItemView(orderList)
                // A non-empty selection shows the topic text or tips in the main color. An empty
                // one restores the "添加话题" placeholder, hides it and clears the chips.
                if (list.isNotEmpty()) {
                    findViewById<TextView>(R.id.send_item_text1)?.setTextColor(getColor(KuR.color.main_color))
                    if (UiConfig.isUi7) {
                        findViewById<TextView>(R.id.tv_topic_tips).show()
                    } else {
                        findViewById<TextView>(R.id.send_item_text1).show()
                    }
                } else {
                    findViewById<TextView>(R.id.tv_topic_tips).hide()
                    findViewById<TextView>(R.id.send_item_text1)?.setTextColor(getColor(KuR.color.main_color_default2))
                    findViewById<TextView>(R.id.send_item_text1)?.text = "添加话题"
                    findViewById<TextView>(R.id.send_item_text1)?.hide()
                    findViewById<LinearLayout>(R.id.topicList)?.removeAllViews()
                    findViewById<ImageView>(R.id.send_img1)?.setImageResource(KuR.mipmap.comyuai_app_ic_send_img1)
                }
            }
        }

        // Toggles both the flag and send_ip, and swaps the switch icon to match.
        findViewById<ImageView>(R.id.send_location_switch)?.setOnClickListener {
            if (locationFlag) {
                //当前打开则关闭
                locationFlag = false
                send_ip = 0
                findViewById<ImageView>(R.id.send_location_switch)
                        .setImageResource(KuR.mipmap.comyuai_av_app_ic_setting_close)
            } else {
                //当前关闭则打开
                locationFlag = true
                send_ip = 1
                findViewById<ImageView>(R.id.send_location_switch)
                        .setImageResource(KuR.mipmap.comyuai_av_app_ic_setting_open)
            }
        }

        // The dialog opens with the current comment_type and hands back the new value, which is
        // stored before the label is updated.
        findViewById<LinearLayout>(R.id.send_item_lin3)?.setOnClickListener {
            DialogHelper().showSendCommentDialog(this, comment_type) {
                comment_type = it
                if (comment_type == 0) {
                    findViewById<TextView>(R.id.send_item_text3).text = "公开评论"
                }
                if (comment_type == 1) {
                    findViewById<TextView>(R.id.send_item_text3).text = "私密评论"
                }
            }
        }

        // Marks the config friends whose ids are already in select_firendlist and opens the remind
        // picker. Its answer comes back in onActivityResult under request code 20002 and result
        // code 20001.
        findViewById<LinearLayout>(R.id.send_item_lin4)?.setOnClickListener {
            if(configData == null) {
                return@setOnClickListener
            }
            val selectedUsers = uploadManager.markSelectedUsers(configData?.friendList, select_firendlist)
            MFGT.gotoSendRemindAt(this, ArrayList(selectedUsers))
        }

        // 发布规范
        findViewById<View>(KuR.id.send_item_lin5)?.setOnClickListener {
            // Opens the rule link only after config has loaded and provided a URL.
            if(configData == null || configData?.ruleUrl == null) {
                return@setOnClickListener
            }
            CommonUtil.openWebPage(this, configData?.ruleUrl ?: null)
        }
    }

    override fun initData() {
        // 获取 intent 传递过来的 话题 id 和 content
        val topicId = intent.getIntExtra("topic_id", 0)
        // When a non-empty topic_content is present, it is shown as a chip, or as the ui7 label,
        // before the config request answers.
        val topicContent = intent.getStringExtra("topic_content")
        // 将传递过来的 话题 id 添加到选择列表中
        if (topicId != 0) {
            // The id is added before the config arrives. The config response later marks the
            // matching topic as selected so that the dialog opens with it checked.
            select_topiclist.add(topicId.toLong())
        }
        // 设置动态页面显示的 话题 信息
        if (topicContent != null && topicContent != "") {
            addTopicItemView(arrayListOf(topicContent))
            if (UiConfig.isUi7) {
                findViewById<TextView>(R.id.send_item_text1).text = topicContent
                findViewById<TextView>(R.id.send_item_text1).setTextColor(getColor(KuR.color.main_color))
            } else {
                findViewById<TextView>(R.id.send_item_text1).show()
            }
        }

        // Attaches this activity as the presenter's view before any publishDynamic call can
        // happen.
        mPresenter.attachView(this)
        val content: String? = intent.getStringExtra("key_content")
        val picUrl = intent.getStringExtra("key_image")
        setTextSafely(findViewById<EditText>(R.id.send_edtext), content)
        // A key_image extra preselects that one picture through loadImage, which also appends the
        // "add" tile. Without it the grid starts with only the "add" tile.
        if (picUrl != null && !TextUtils.isEmpty(picUrl)) {
            loadImage(arrayListOf(picUrl))
            checkButton()
        } else {
            anchors.add("add")
        }

        // Shows the image grid with three columns per row.
        findViewById<RecyclerView>(R.id.send_list).apply {
            adapter = madapter2
            isNestedScrollingEnabled = true
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
        }

        // Page config request, retried through RetryWithDelay. A non-zero code leaves configData
        // null, so the topic, remind and rule rows stay inert and the location row keeps its
        // layout default.
        RetrofitHelper.service().publishDynamicPage(UserId(CacheData.mUserId))
                .compose(SchedulerUtils.ioToMain())
                .retryWhen(RetryWithDelay())
                .subscribe { httpResult ->
                    if (httpResult.code == 0) {
                        configData = httpResult.data
                        // 内容配置
                        if (topicId != 0) {
                            for (index in 0 until configData!!.topicList.size) {
                                if (topicId.toLong() == configData!!.topicList[index].id) {
                                    configData!!.topicList[index].selected = true
                                }
                            }
                        }
                        // The server decides whether location is offered at all. When it is,
                        // send_ip starts at 1 and the location row is shown.
                        if (httpResult.data.locationEnabled) {
                            // 开启定位
                            send_ip = 1
                            findViewById<LinearLayout>(R.id.send_item_lin2).visibility = View.VISIBLE
                        } else {
                            send_ip = 0
                            findViewById<LinearLayout>(R.id.send_item_lin2).visibility = View.GONE
                        }
                    }
                }
    }

    /**
     * Reached on publish errors. It re-enables the send button that sendData disabled and hides
     * the upload overlay.
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        showToast(this@SendActivity, msg)
        UploadViews.postHideUpload(this@SendActivity)
        findViewById<TextView>(R.id.send_btn).isEnabled = true
    }

    /**
     * The send button's background only shows whether any media is selected: either a video path
     * or at least one image. It does not enable or disable the button.
     */
    private fun checkButton() {
        if ("" == videopath && imglist.size == 0) {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_unpress)
        } else {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_press)
        }
    }

    /**
     * Created on first use. initData attaches the view to it, and it issues every publishDynamic
     * call in this class.
     */
    val mPresenter: PicPresenter by lazy {
        PicPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showLoading() {}
    override fun hideLoading() {}

    override fun start() {}

    override fun deletePicSuccess(position: Int) {}

    fun getImageListSuccess(picOrVideoList: PicOrVideoList) {}

    override fun uploadPicSuccess() {}


    /**
     * Final step of a video post with a cover. It returns unless imageUrl was set by the cover
     * upload, then reads the cover's width and height from that URL on an IO thread and publishes
     * a type-3 request.
     */
    private fun uploadFinish() {
        if (imageUrl == null) {
            return
        }
        postOnIo {
            var bitmapWidth = 0
            var bitmapHeight = 0
            // 从网络获取
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, only the image header is decoded: no bitmap is
            // allocated, and only outWidth and outHeight are filled.
            options.inJustDecodeBounds = true
            try {
                val url = URL(imageUrl!!)
                BitmapFactory.decodeStream(url.content as InputStream, null, options)
            } catch (e: IOException) {
                // An IOException is only printed. Publishing still goes ahead with whatever
                // dimensions options holds.
                e.printStackTrace()
            }
            bitmapWidth = options.outWidth
            bitmapHeight = options.outHeight
            // The video key is built from fileName and the cover key from fileName2, both under
            // "client/dynamic/video/<userId>_", which matches the folder the uploads used.
            mPresenter.publishDynamic(PublishDynamicRequest(CacheData.mUserId, 3,
                    findViewById<EditText>(R.id.send_edtext).text.toString(),
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName,
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName2,
                    "", bitmapWidth,
                    bitmapHeight, select_topiclist, send_ip,
                    send_city,
                    comment_type, select_firendlist))
        }
    }

    override fun uploadProgress(currentProgress: Long, totalLength: Long) {
    }

    /**
     * Posted to the main thread before touching views. It re-enables the send button and hides the
     * overlay so the user can try again.
     */
    override fun uploadFail(errMsg: String) {
        postOnMainThread {
            val view = findViewById<TextView>(R.id.send_btn)
            view?.isEnabled = true


            showToast(this@SendActivity, "上传失败")
            UploadViews.postHideUpload(this@SendActivity)
        }
    }

    /**
     * Request code passed to requestPermissions along with both storage permissions.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * 检查并申请存储权限
     *
     * @param activity
     */
    fun verifyStoragePermissions(activity: Activity?) {
        // Only the write permission is checked, but when it is missing both entries of
        // PERMISSIONS_STORAGE are requested.
        var permission = 0
        permission = ActivityLauncher.checkPermission(this@SendActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }


    /**
     * Despite its name, this opens the album directly and performs no permission check.
     */
    @SuppressLint("CheckResult")
    private fun checkCameraPermission_wz() {
        openAlbum(0, 0)
    }

    /**
     * The picker's cached selection is cleared only when nothing is selected yet, so reopening it
     * with existing picks keeps them. The callback loads a video or images depending on
     * MediaPicker's mode and then refreshes the button background.
     */
    private fun openAlbum(style: Int, maxSize: Int) {
        if (TextUtils.isEmpty(videopath)) {
            if (imglist.size == 0) {
                // 清除图片缓存
                MediaPicker.get().clear()
            }
        } else {
            if (imglist.size == 0 && TextUtils.isEmpty(videopath)) {
                MediaPicker.get().clear()
            }
        }

        MediaPicker.get().select(this){ resultList ->
            if (MediaPicker.get().isVideoMode) {
                loadVideo(resultList)
            } else {
                loadImage(resultList)
            }
            checkButton()
        }
    }




    /**
     * 打开大图
     *
     * @param bmps
     * @param position
     */
    private fun openPhoto(bmps: List<String>, position: Int) {
        // Delegates to CommonUtil.previewPhotos with the list and the start index.
        CommonUtil.previewPhotos(bmps, position)
    }


    /**
     * Inner adapter over anchors, so it can read and change the activity's lists directly. Each
     * row is either the "add" tile or a picture with a delete button.
     */
    inner class sendAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(KuR.layout.comyuai_holder_item_sendimg, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<View>(KuR.id.send_imgx).setOnClickListener {
                // The "add" tile sits at index imglist.size, so this check rejects it. Removing
                // the same index from both lists keeps them aligned before the grid is refreshed.
                if (helper.position < anchors.size && helper.position < imglist.size) {
                        anchors.removeAt(helper.position)
                        imglist.removeAt(helper.position)
                        madapter2.notifyDataSetChanged()
                        if ("" == videopath && imglist.size == 0) {
                            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_unpress)
                        } else {
                            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_press)
                        }

                }
            }
            // The add tile is hidden once anchors exceeds 9 entries. Example: 9 images plus "add"
            // makes 10, so the tile disappears and no more images can be added.
            if (item == "add") {
                if (anchors.size > 9) {
                    helper.getView<View>(KuR.id.send_re_add).visibility = View.GONE
                    helper.getView<View>(KuR.id.send_re_img).visibility = View.GONE
                } else {
                    helper.getView<View>(KuR.id.send_re_add).visibility = View.VISIBLE
                    helper.getView<View>(KuR.id.send_re_img).visibility = View.GONE
                }
            } else {
                helper.getView<View>(KuR.id.send_re_add).visibility = View.GONE
                helper.getView<View>(KuR.id.send_re_img).visibility = View.VISIBLE
                // Reads anchors at the bound position, which is the same value as item at bind
                // time.
                loadImg(helper.getView<View>(KuR.id.item_sendimg) as ImageView, anchors[helper.position])
            }
            // The listener is attached to every row, but only the visible add tile can receive the
            // tap.
            helper.getView<View>(KuR.id.send_re_add).setOnClickListener {
                checkCameraPermission_wz()
            }
        }

    }

    /**
     * Chooses between the two ImageLoader variants based on CommonUtil.getImageLoadType, using the
     * same scale type and argument in both cases.
     */
    private fun loadImg(imageView: ImageView, path: String) {
        if (CommonUtil.getImageLoadType() == 0) {
            ImageLoader.loadWithConfig(imageView, path, ImageScaleType.ALL, 6)
        } else {
            ImageLoader.loadWithConfigDefault(imageView, path, ImageScaleType.ALL, 6)
        }
    }

    /**
     * Created on first use over the anchors instance itself, so changes to anchors become visible
     * after notifyDataSetChanged.
     */
    val madapter2: sendAdapter by lazy {
        sendAdapter(anchors)
    }

    /**
     * Precondition: paths is non-empty, since only paths[0] is used. It switches to the video
     * view, and when a thumbnail can be taken it is saved through saveBitmap, which sets
     * videopath_img for the later cover upload.
     */
    private fun loadVideo(paths: List<String>) {
        findViewById<RelativeLayout>(R.id.send_re_video).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.send_list).visibility = View.GONE
        videopath = paths[0]
        val imageView = findViewById<CircleOrCardImageView>(R.id.item_sendvideo)
        loadImg(imageView, videopath)
        val bitmap: Bitmap? = BusinessHelper.getVideoThumb(videopath)
        if (bitmap != null) {
            saveBitmap("1011", bitmap, this)
        }
    }

    /**
     * Replaces the whole selection instead of appending to it. imglist skips repeated paths while
     * anchors takes every entry, so the two lists stay aligned only when resultList has no
     * repeats. "add" is appended last.
     */
    private fun loadImage(resultList: List<String>) {
        findViewById<RelativeLayout>(R.id.send_re_video).visibility = View.GONE
        findViewById<RecyclerView>(R.id.send_list).visibility = View.VISIBLE
        if (anchors.size > 0) {
            anchors.removeAt(anchors.size - 1)
        }
        imglist.clear()
        anchors.clear()

        if (imglist != null) {
            for ((index, item) in resultList.withIndex()) {
                if (!imglist.contains(resultList[index])) {
                    imglist.add(item);
                }
                LogUtil.logInfo("上传动态图片 选择：$item")
            }
            for (item in resultList) {
                anchors.add(item)
            }
            anchors.add("add")
            madapter2.notifyDataSetChanged()
        }
    }

    /**
     * The button is disabled first, and every failure path must turn it back on. Example: no video
     * and anchors of size 1 (only "add") shows a toast. A video with an uploaded cover goes
     * straight to uploadFinish, and otherwise the video is compressed and uploaded.
     */
    private fun sendData() {
        LogUtil.logWithTag("imglist_", imglist.toString())
        findViewById<TextView>(R.id.send_btn).isEnabled = false
        if ("" == videopath && anchors.size <= 1) {
            findViewById<TextView>(R.id.send_btn).isEnabled = true
            showToast(this@SendActivity, "请上传图片/视频")
        } else if ("" != videopath) {
            sendtype = 2
            // Fixed base name, so every compression writes the same .mp4 in the video cache
            // folder.
            var vName = "leliao_sendvideo"
            if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileName2)) {
                UploadViews.postShowProcessing(this@SendActivity)
                uploadFinish()
            } else {
                compressorVideo(vName, videopath)
            }
        } else if (imglist.size > 0) {
            UploadViews.postShowProcessing(this@SendActivity)
            val content = findViewById<EditText>(R.id.send_edtext).text.toString()
            uploadManager.startPublish(imglist, content, select_topiclist, send_ip, send_city, comment_type,
                select_firendlist) { errCode, msg ->
                runOnUiThread {
                    // Overlay and button changes run on the UI thread. The success or error
                    // handling below runs on the callback's own thread.
                    UploadViews.postHideUpload(this@SendActivity)
                    findViewById<TextView>(R.id.send_btn).isEnabled = true
                }
                // startPublish reports success with 200, while presenter results use code 0 in
                // publishDynamicSuccess.
                if (errCode == 200) {
                    doSuccess()
                    LogUtil.logInfo("动态图片上传成功")
                } else {
                    LogUtil.logInfo("动态图片上传失败")
                    SettingUtil.dealWithError(errCode, errCode, this@SendActivity, msg)

                }
            }
        }
    }

    /**
     * Returns result code 101 with the post type in the "sendtype" extra, then closes the screen.
     */
    private fun doSuccess() {
        val intent = Intent()
        intent.putExtra("sendtype", sendtype)
        setResult(101, intent)
        finish()
    }

    //上传图片
    fun loadimg(i: Int, bb: String, j: Int) {
        // Uploads imglist one image at a time by recursion: j is the next index and bb collects
        // keys ending in ";". Example with two images: starting at j=0 with bb="" gives "…_a.png;"
        // after the first upload, then position 2 equals the size, so the trailing ";" is cut and
        // a type-2 request is published.
        var localfiles = bb
        var position: Int = j
        GlobalScope.launch {
            // Stops if the index has moved past the list.
            if (position >= imglist.size) {
                return@launch
            }
            // 压缩图片
            val imgPath: String = imglist[position]
            val activity = this@SendActivity
            AppUtil.compressImage(activity, imgPath) {
                if (it != null) {
                    val file: File = it
                    // 上传图片
                    val filename = ("" + System.currentTimeMillis() + i + ".png")

                    val path = file.absolutePath
                    UploadUtils.upload("client/dynamic/img/", filename, path, 1, object : UploadListener {
                        override fun uploadProgress(currentProgress: Long, totalLength: Long) {
                        }

                        override fun uploadSuccess(filename: String, currentIndex:Int) {
                            // The uploading overlay is shown once, when the second upload (index
                            // 1) succeeds, before position advances.
                            if (position == 1) {
                                activity.runOnUiThread {
                                    UploadViews.postShowUploading(activity)
                                }
                            }
                            position += 1
                            Log.e("sendlog_", filename + "   " + position)

                            localfiles += "client/dynamic/img/" + CacheData.mUserId + "_" + filename + ";"
                            if (position == imglist.size) {
                                val files = localfiles.substring(0, localfiles.length - 1)
                                Log.e("sendlog_", files)
                                mPresenter.publishDynamic(PublishDynamicRequest(CacheData.mUserId, 2,
                                        findViewById<EditText>(R.id.send_edtext).text.toString(),
                                        localfiles.substring(0, localfiles.length - 1), "", "", 0, 0, select_topiclist,
                                        send_ip, send_city, comment_type, select_firendlist))
                            } else {
                                loadimg(i, localfiles, position)
                            }
                        }

                        // A failed image stops the chain. No further loadimg call is made and
                        // nothing is published.
                        override fun uploadFail(errMsg: String) {
                            activity.runOnUiThread { UploadViews.postHideUpload(activity) }
                            findViewById<TextView>(R.id.send_btn).isEnabled = true
                        }
                    }, activity, CacheData.mUserId)
                }

            }
        }


    }

    /**
     * Compresses the image and uploads it to "client/video-auth/img/" with this activity as the
     * listener, so success arrives in this class's uploadSuccess.
     */
    private fun compressorImage(filePath: String, fileName: String) {
        var lister = this
        GlobalScope.launch {
            AppUtil.compressImage(this@SendActivity, filePath) {
                if (it != null) {
                    UploadUtils.upload("client/video-auth/img/", "$fileName.png", it.absolutePath, 1, lister,
                        this@SendActivity, CacheData.mUserId)
                }
            }
        }
    }

    /**
     * @param fileName 视频文件名称
     * @param filePath 视频文件路径
     */
    private fun compressorVideo(fileName: String, filePath: String) {

        // The output file goes under the "video" cache folder that getPublickDiskCacheDir creates.
        val desPath = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $filePath")
        //小于5M
        val videoSize = FileUtil.getFileOrFilesSize(filePath, FileUtil.SIZETYPE_MB)

        // Files up to 5 MB are uploaded as they are: 4.2 MB skips compression, while 12 MB goes
        // through VideoCompressor to desPath.
        if (videoSize <= 5) {
            videopath = filePath
            compressorVideoFinish()
            // 视频大小小于5M,不需要压缩
            UploadViews.postShowProcessing(this@SendActivity)
            return
        }
        Log.i("compressVideo", "未压缩前大小 = $videoSize")

        VideoCompressor.compress(filePath, desPath, object : VideoCompressor.CompressListener {
            // Compression failure re-enables the button and hides the overlay. videopath still
            // points at the original file.
            override fun onFail() {
                findViewById<TextView>(R.id.send_btn).isEnabled = true
                UploadViews.postHideUpload(this@SendActivity)

            }

            override fun onSuccess() {
                // From here on videopath points at the compressed copy, which is what gets
                // uploaded and reused on a later send.
                videopath = desPath

                compressorVideoFinish()
                val sizeMb = FileUtil.getFileOrFilesSize(desPath, FileUtil.SIZETYPE_MB)
                Log.i("压缩进度", "onSuccess()")
                Log.i("compressVideo", "压缩后大小 = "+sizeMb +" "+desPath)
            }

            override fun onStart() {
                UploadViews.postShowProcessing(this@SendActivity)
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }
        })
    }

    /**
     * A size of 0 MB is treated as failure, which covers a file that is missing or empty.
     * Otherwise the file is uploaded as type 2 with this activity as listener, so the result lands
     * in uploadSuccess or uploadFail.
     */
    private fun compressorVideoFinish(){
        //上传视频
        val videoSize = FileUtil.getFileOrFilesSize(videopath, FileUtil.SIZETYPE_MB)
        if (videoSize > 0) {
            UploadUtils.upload("client/dynamic/video/", "" + System.currentTimeMillis() + ".mp4",
                videopath, 2, this@SendActivity, this, CacheData.mUserId)
        } else {
            findViewById<TextView>(R.id.send_btn).isEnabled = true
            showToast(this@SendActivity, "发布失败,请重新发布")
            UploadViews.postHideUpload(this@SendActivity)
        }
    }

    /**
     * Called after the video upload. With a saved thumbnail, the cover is uploaded next and
     * uploadFinish publishes both. Without one, a type-3 request is published with the video key
     * only and dimensions of 0.
     */
    override fun uploadSuccess(fileName: String, currentIndex :Int) {
        if (videopath_img != "") {
            //先上传视频封面
            UploadUtils.upload("client/dynamic/video/", "" + System.currentTimeMillis() + "_thumbnail.jpg",
                    videopath_img, 1, object : UploadListener {
                override fun uploadProgress(currentProgress: Long, totalLength: Long) {

                }

                override fun uploadSuccess(filename: String, currentIndex: Int) {

                    // imageUrl joins CacheData.mOssPath with the cover's key so that uploadFinish
                    // can fetch the cover and read its size.
                    imageUrl = CacheData.mOssPath + "client/dynamic/video/" + CacheData.mUserId + "_" + filename
                    // The outer parameter fileName (the video's name) is stored in the field. The
                    // qualifier avoids the parameter shadowing the field, and fileName2 receives
                    // the cover's name.
                    this@SendActivity.fileName = fileName
                    fileName2 = filename
                    uploadFinish()

                }

                override fun uploadFail(errMsg: String) {
                    // Cover failures are handled in the same way as video upload failures.
                    this@SendActivity.uploadFail(errMsg)
                }
            }, this, CacheData.mUserId)
        } else {
            //上传成功， 调用发布动态接口
            mPresenter.publishDynamic(PublishDynamicRequest(CacheData.mUserId, 3,
                findViewById<EditText>(R.id.send_edtext).text.toString(),
                "client/dynamic/video/" + CacheData.mUserId + "_" + fileName, "", "", 0, 0,
                select_topiclist, send_ip, send_city, comment_type, select_firendlist))
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to filesDir/images/<bitName>, overwriting any
     * earlier file with that name. videopath_img changes only after a successful write, and when
     * the folder cannot be created nothing is saved.
     */
    fun saveBitmap(bitName: String?, bm: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        val targetPath: String = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=" + targetPath)
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            val fileName = bitName
            val file = File(targetPath, fileName)
            try {
                val fos = FileOutputStream(file)
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()
                videopath_img = file.getAbsolutePath()
                Log.d("Save Bitmap", "The picture is save to your phone!" + videopath_img)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates the directory when it is missing. The result is whether it exists afterwards, which
     * is the mkdirs result in that case.
     */
    fun fileIsExist(fileName: String?): Boolean {
        val file = File(fileName)
        if (!file.exists()) {
            return file.mkdirs()
        }
        return true
    }

    /**
     * The internal cache is used only when external storage is both not mounted and removable. In
     * every other case the external cache path is used. The folder is created when missing, and
     * its absolute path is returned.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String = if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
                && Environment.isExternalStorageRemovable()) {
            context.cacheDir.path + "/" + fileName
        } else {
            "" + context.externalCacheDir?.path + '/' + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i("sendactivity", "path=" + file.absolutePath)
        return file.absolutePath
    }

    private fun playVideo() {
    }

    private fun uploadImg() {
    }

    override fun deletePic(position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picker result. The first item's MIME type decides whether the whole result is treated as
        // one video or as images.
        if (resultCode == RESULT_OK && requestCode == 188) {
            try {
                val resultList: List<LocalMedia> = PictureSelector.obtainSelectorList(data)!!

                Log.e("sendlog", "" + resultList[0].getPath())
                val picPath: List<String> = SettingUtil.getPicPath(resultList)
                if (resultList[0].getMimeType().toString().contains("video")) {
                    //视频
                    if (resultList[0].getRealPath() != null) {
                        // The real path is preferred, with the plain path as the fallback.
                        videopath = resultList[0].getRealPath()

                    } else if (resultList[0].getPath() != null) {
                        videopath = resultList[0].getPath()
                    } else {
                        showToast(this@SendActivity, "获取不到路径")
                        finish()
                    }

                    findViewById<RelativeLayout>(R.id.send_re_video).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.send_list).visibility = View.GONE
                    val imageView = findViewById<CircleOrCardImageView>(R.id.item_sendvideo)
                    // The preview loads from picPath[0], while the thumbnail saved for the cover
                    // is taken from videopath.
                    loadImg(imageView, picPath[0])
                    val bitmap: Bitmap? = BusinessHelper.getVideoThumb(videopath)
                    if (bitmap != null) {
                        saveBitmap("1011", bitmap, this)
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.send_re_video).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.send_list).visibility = View.VISIBLE
                    // Unlike loadImage, this appends to the current selection. The trailing "add"
                    // is removed, new paths are added to both lists (both skipping duplicates, so
                    // they stay index-aligned), then "add" is restored.
                    if (anchors.size > 0) {
                        anchors.removeAt(anchors.size - 1)
                    }
                    if (picPath.size != 0) {
                        if (imglist != null) {
                            // imglist gets local file paths from getPhotoLocalPath, while anchors
                            // below gets display paths from getPicPath.
                            val result: List<String> = AppUtil.getPhotoLocalPath(resultList)
                            for ((index, item) in result.withIndex()) {
                                if (!imglist.contains(result[index])) {
                                    imglist.add(item);
                                }
                                LogUtil.logInfo("上传动态图片 选择：$item")
                            }
                        }
                        for (item in picPath) {
                            if (!anchors.contains(item)) anchors.add(item)
                        }
                        anchors.add("add")
                        madapter2.notifyDataSetChanged()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Refreshes the send button background for whatever selection the result left behind.
            if ("" == videopath && imglist.size == 0) {
                findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_unpress)
            } else {
                findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_press)
            }
        }


        // Remind picker result, matching the request made from the send_item_lin4 row.
        if (requestCode == 20002 && resultCode == 20001) {
            if (data != null) {
                // 获取提醒看列表
                val remindList = data.extras?.getSerializable("remind_list") as MutableList<SendRemind>

                LogUtil.logDebug("发布动态页_提醒谁看传值回来= " + remindList.size + "__列表= " + remindList)
                // The remind items are converted to ids. When none are selected, select_firendlist
                // ends up empty after the clear.
                var selectedUserIds = uploadManager.getSelectedUserIds(remindList)
                select_firendlist.clear()
                if (selectedUserIds.size > 0) {
                    select_firendlist = selectedUserIds
                }
                LogUtil.logDebug("发布动态页_提醒谁看用户id= " + selectedUserIds.size + "__列表= " + selectedUserIds)
                updateRemindView(remindList)
            }
        }
    }

    /**
     * Shows avatars for up to the first three reminded users, taken from each entry's content.
     * More than three still shows only three. An empty or null list restores the default icon and
     * color, and in ui7 also the "提醒谁看" label.
     */
    private  fun updateRemindView(remindList: List<SendRemind>?){
        if (remindList != null && remindList.size > 0) {
            findViewById<ImageView>(R.id.send_img4)?.setImageResource(KuR.mipmap.comyuai_app_ic_send_img_red4)
            findViewById<TextView>(R.id.topic_details_text5)?.setTextColor(getColor(KuR.color.main_color))

            if (UiConfig.isUi7) {
                val sb = StringBuilder()
                for (x in remindList) {
                    sb.append(x.title)
                    sb.append("、")
                }
                // Drops the final "、" because the separator is one character. Example: titles A
                // and B give "A、B".
                findViewById<TextView>(R.id.topic_details_text5)?.text = sb.substring(0, sb.length - 1)
            }

            if (remindList.size == 1) {
                findViewById<ImageView>(R.id.send_aite_img1)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.send_aite_img2)?.visibility = View.GONE
                findViewById<ImageView>(R.id.send_aite_img3)?.visibility = View.GONE

                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img1),
                        remindList[0].content, ImageScaleType.ALL, 6)
            } else if (remindList.size == 2) {
                findViewById<ImageView>(R.id.send_aite_img1)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.send_aite_img2)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.send_aite_img3)?.visibility = View.GONE
                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img1),
                        remindList[0].content, ImageScaleType.ALL, 6)
                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img2),
                        remindList[1].content, ImageScaleType.ALL, 6)
            } else {
                findViewById<ImageView>(R.id.send_aite_img1)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.send_aite_img2)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.send_aite_img3)?.visibility = View.VISIBLE
                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img1),
                        remindList[0].content, ImageScaleType.ALL, 6)
                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img2),
                        remindList[1].content, ImageScaleType.ALL, 6)
                ImageLoader.loadWithConfig(findViewById<ImageView>(R.id.send_aite_img3),
                        remindList[2].content, ImageScaleType.ALL, 6)
            }
        } else {
            findViewById<ImageView>(R.id.send_aite_img1)?.visibility = View.GONE
            findViewById<ImageView>(R.id.send_aite_img2)?.visibility = View.GONE
            findViewById<ImageView>(R.id.send_aite_img3)?.visibility = View.GONE
            findViewById<TextView>(R.id.topic_details_text5)?.setTextColor(getColor(KuR.color.main_color_default2))
            findViewById<ImageView>(R.id.send_img4)?.setImageResource(KuR.mipmap.comyuai_app_ic_send_img4)
            if (UiConfig.isUi7) {
                findViewById<TextView>(R.id.topic_details_text5)?.text = "提醒谁看"
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        Log.e("sendcccc", "11111111111")
        // When CacheData.iswindow is false and CacheData.iscall is true, ActivityCall is started
        // again on returning to this screen.
        if (!CacheData.iswindow) {
            if (CacheData.iscall) {
                startActivity(Intent(this, ActivityCall::class.java))
            } else if (CacheData.isanswer) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the send button background on every resume.
        if ("" == videopath && imglist.size == 0) {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_unpress)
        } else {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(KuR.drawable.comyuai_bg_send_press)
        }
    }

    override fun onNetChange(netWorkState: Boolean) {
        super.onNetChange(netWorkState)
        LogUtil.logInfo("网络状态变化：回调【$netWorkState】")
        // Losing the network hides the upload overlay and shows a toast. The send button state is
        // left unchanged.
        if (!netWorkState) {
            showToast(this@SendActivity, "网络开小差了o(╥﹏╥)o请检查您的网络设置~")
            UploadViews.postHideUpload(this@SendActivity)
        }
    }

    /**
     * Shared end point of the presenter publish paths. The button and overlay are reset in both
     * outcomes, code 0 shows the server message and finishes through doSuccess, and other codes go
     * to SettingUtil.dealWithError.
     */
    override fun publishDynamicSuccess(publishDynamicRequest: RefreshHello) {
        findViewById<TextView>(R.id.send_btn).isEnabled = true
        UploadViews.postHideUpload(this@SendActivity)
        val res = publishDynamicRequest
        if (publishDynamicRequest.code == 0) {
            showToast(this@SendActivity, res.msg)
            doSuccess()
        } else {
            SettingUtil.dealWithError(res.code, res.code, this@SendActivity, res.msg)
        }
    }

}
