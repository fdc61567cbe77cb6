/*
 * Lets the user write a love story of text plus up to nine images, or edit an existing one, and
 * submits it with ApiRequests.uploadLoveStory. initViews reads the ids from the intent, loads an
 * existing story if there is one, and wires up the text watcher, the image grid and the finish
 * button. The adapter's data list is the shared state: real entries are remote image paths, and an
 * empty string at the end serves as the "add" tile. Picked photos go from addPhoto to
 * StartUploadTask to updateImage, which uploads them one at a time. Each success or failure posts
 * a task that moves to the next index, until the list runs out and the loading dialog is hidden.
 */
package zyxd.ycm.live.ui.story

import app.adapter.StoryImageAdapter
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.EventDispatcher
import com.dravario.ku.R.id as IdRes
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo
import com.jaltavel.baselibrary.bean.LoveStoryRequest
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import event.StoryChangedEvent
import app.option.StringUtils
import app.option.ViewUtil
import app.option.postOnMainThread
import com.jaltavel.baselibrary.base.DialogManager
import com.jaltavel.baselibrary.view.GridLayoutFactory
import chat.ui.ChatNavigator
import app.dialog.CommonDialog
import app.util.CommonUtil
import app.util.UploadPhotoManager
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class StoryEditActivity : BaseSimpleActivity() {
    private val adapter = StoryImageAdapter()
    /**
     * Set true by any text change, image removal or photo pick. It only drives the finish button's
     * opacity; submitStory never checks it.
     */
    private var edited = false
    private var userId = 0L
    private var storyId = 0L
    /**
     * Sent with the request. When it is still 0, loadStory replaces it with the loaded story's
     * value.
     */
    private var type = 0
    private var dialog: Dialog? = null

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_story_edit
    }

    override fun initViews() {
        ViewUtil.adaptStatusBar(findViewById(R.id.stateBar))
        AppUtil.initBackView(this, "编辑爱情故事", 0, true, null)
        userId = intent.getLongExtra("key_user_id", 0)
        storyId = intent.getLongExtra("key_story_id", 0)
        type = intent.getIntExtra("key_type", 0)
        // Returns at once for storyId 0, so a new story starts empty. Otherwise the fetch is
        // asynchronous and may overwrite userId, type, the image list and the text after this
        // method finishes.
        loadStory(storyId)

        // A storyId of 0 marks a new story, so the finish label changes.
        if (storyId == 0L) {
            ViewUtil.setText(findViewById(R.id.finishTv), "发布")
        }

        // One builder is shared by the watcher and cleared on each change; 123 characters gives
        // "123/600".
        val sb = StringBuilder()

        //输入框输入
        ViewUtil.addTextWatcher(findViewById(R.id.storyEt)) {
            if (it != null) {
                edited = true
                val length = it.length
                sb.clear()
                sb.append(length)
                sb.append("/600")
                ViewUtil.setText(findViewById(R.id.storyCountTv), sb.toString())
                updateFinishButton()
            }
        }


        //完成
        findViewById<TextView>(R.id.finishTv).setOnClickListener {
            if (CommonUtil.isClickAllowed(1000)) submitStory()
        }

        //图片输入
        findViewById<RecyclerView>(R.id.storyAddList).layoutManager =
            GridLayoutFactory.createGridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.storyAddList).adapter = adapter
        findViewById<RecyclerView>(R.id.storyAddList).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ViewUtil.dp2px(8)
            )
        )
        // This empty string is the "add" tile; the item click listener below treats any empty item
        // as that tile.
        adapter.addData("")
        adapter.setOnItemClickListener { _, view, position ->
            if (StringUtils.isEmptyOrNull(adapter.getItem(position))) {
                // -1 means append, so addPhoto allows up to 9 minus the current image count.
                addPhoto(-1)
            } else {
                showDeletePicDialog(position)
            }
        }

        // A tap on the delete icon removes the item directly, without the confirm dialog that an
        // item tap opens.
        adapter.addChildClickViewIds(IdRes.deleteIv)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                IdRes.deleteIv -> {
                    adapter.removeAt(position)
                    updateAddButton()
                    edited = true
                    updateFinishButton()
                }
            }
        }
    }

    /**
     * Appends the placeholder only when the list is empty or its last entry is a real image, so
     * two placeholders never end up adjacent at the end. It does not check the nine-image cap;
     * UploadSuccessTask does that before calling it.
     */
    private fun updateAddButton() {
        if (adapter.data.isEmpty() || StringUtils.isNotEmptyOrNull(adapter.data.last()))
            adapter.addData("")
    }


    /**
     * Only changes how the button looks (1 when edited, 0.4 otherwise); it stays clickable either
     * way.
     */
    private fun updateFinishButton() {
        if (edited) {
            findViewById<TextView>(R.id.finishTv)?.alpha = 1f
        } else {
            findViewById<TextView>(R.id.finishTv)?.alpha = 0.4f
        }

    }

    private fun submitStory() {
        val minTextLength = HomeInit.getInstance().loveStoryTextLengthLess
        val text = findViewById<EditText>(R.id.storyEt)?.text.toString()

        // String length counts UTF-16 chars of the raw text, whitespace included.
        if (text.length < minTextLength) {
            showToast(this, "请输入至少" + minTextLength + "字的爱情故事")
            return
        }

        val minPicNum = HomeInit.getInstance().loveStoryPicNumLess()
        // Placeholders are filtered out, so only real image paths count toward the minimum and get
        // sent.
        val images = ArrayList<String>()
        for (item in adapter.data) {
            if (StringUtils.isNotEmptyOrNull(item)) {
                images.add(item)
            }
        }
        if (images.size < minPicNum) {
            showToast(this, "请至少上传" + minPicNum + "张图片")
            return
        }

        ApiRequests.uploadLoveStory(
            LoveStoryRequest(
                CacheData.mUserId,
                userId,
                type, images, "", text, "", storyId
            ), object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    showToast(this@StoryEditActivity, msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)

                    showToast(this@StoryEditActivity, msg)
                    // Only code 0 counts as success: it posts StoryChangedEvent, navigates to
                    // userId and closes this screen. Any other code only shows the message.
                    if (code == 0) {
                        EventDispatcher.getDefault().post(StoryChangedEvent())
                        ChatNavigator.navigateToUser(userId)
                        finish()
                    }
                }
            })

    }

    private fun addPhoto(position: Int) {
        val currentImgs = ArrayList<String>()
        for (item in adapter.data) {
            if (StringUtils.isNotEmptyOrNull(item)) {
                currentImgs.add(item)
            }
        }

        //剩余可选数量
        val size = if (position < 0) (9 - currentImgs.size) else 1
        UploadPhotoManager.getInstance().pickWithMode(this, null, 1, size) { paths, _ ->
            if (paths.isNullOrEmpty()) return@pickWithMode
            // 上传
            edited = true
            // The upload chain is started through postOnMainThread, so the button, the dialog and
            // the adapter are all touched from there.
            postOnMainThread(StartUploadTask(this, paths, position))
        }
    }

    /**
     * Refreshes the button, shows the loading dialog and starts uploading at index 0. position is
     * passed on, so a single pick replaces that slot.
     */
    private class StartUploadTask(
        private val activity: StoryEditActivity,
        private val paths: List<String>,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            activity.updateFinishButton()
            activity.showLoadingDialog()
            activity.updateImage(0, paths, position)
        }
    }

    private fun showDeletePicDialog(position: Int) {
        //展示删除弹框
        if (!AppUtil.isActivityRunning(this)) return
        // Dismisses any earlier dialog before the reference is replaced, so only one is held.
        DialogManager.getInstance().dismiss(dialog)
        dialog = CommonDialog.DialogBuilder(this)
            .setLayout(com.dravario.ku.R.layout.comyuai_dialog_introduce_image_opt)
            .setCancelable(true)
            .setFullWidth()
            .setBottomGravity()
            .setClickListener(
                IdRes.cancelTv
            ) {
                DialogManager.getInstance().dismiss(dialog)
            }
            .setClickListener(IdRes.deleteImageTv) {
                DialogManager.getInstance().dismiss(dialog)
                adapter.removeAt(position)
                updateAddButton()
                edited = true
                updateFinishButton()
            }
            .setClickListener(IdRes.changeImageTv) {
                DialogManager.getInstance().dismiss(dialog)
                // Picks one photo, and UploadSuccessTask puts its result at this same position.
                addPhoto(position)
            }
            .setCanceledOnTouchOutside(true)
            .show()
    }

    /**
     * index is the entry of list being uploaded; i is the slot to replace, or negative to append.
     * The chain continues only through the posted tasks, so one upload runs at a time. Reaching
     * the end hides the loading dialog.
     */
    private fun updateImage(index: Int, list: List<String>, i: Int) {
        if (index >= list.size) {
            hideLoadingDialog()
            return
        }

        val finalIndex = index
        // Adding index to the millisecond timestamp keeps file names distinct even within one
        // millisecond.
        UploadUtils.upload(
            "client/introduce/img/",
            System.currentTimeMillis().plus(finalIndex).toString() + ".png",
            list[index],
            1,
            object : UploadListener {
                override fun uploadProgress(currentSize: Long, totalSize: Long) {
                }

                override fun uploadSuccess(fileName: String, code: Int) {
                    postOnMainThread(UploadSuccessTask(this@StoryEditActivity, fileName, i, index, list))
                }

                override fun uploadFail(errMsg: String) {
                    showToast(this@StoryEditActivity, "上传失败：${errMsg}")
                    // A failed file is skipped, not retried. The task moves on to the next index,
                    // so the chain still reaches the end and hides the dialog.
                    postOnMainThread(RetryUploadTask(this@StoryEditActivity, index, list, i))
                }

            },
            this@StoryEditActivity,
            CacheData.mUserId
        )
    }


    /**
     * Runs on the main thread for one finished upload, then starts the next one.
     */
    private class UploadSuccessTask(
        private val activity: StoryEditActivity,
        private val fileName: String,
        private val position: Int,
        private val index: Int,
        private val paths: List<String>
    ) : () -> Unit {
        override fun invoke() {
            // Placeholders are removed before inserting, so the new image does not land after the
            // add tile; the tile is added back below.
            var index = 0
            for (item in activity.adapter.data.toList()) {
                if (StringUtils.isEmptyOrNull(item)) {
                    activity.adapter.removeAt(index)
                }
                index++
            }

            val url = activity.buildFileUrl(fileName)
            // The slot is replaced only if it still exists. Replacing slot 2 in a 5-item list
            // removes item 2 and inserts the url at 2; otherwise the url is appended.
            if (position >= 0 && activity.adapter.data.size > position) {
                activity.adapter.removeAt(position)
                activity.adapter.addData(position, url)
                showToast(activity, "更换成功")
            } else {
                showToast(activity, "添加成功")
                activity.adapter.addData(url)
            }
            // At nine entries the add tile is not restored, which enforces the cap.
            if (activity.adapter.data.size < 9)
                activity.updateAddButton()

            // this.index is the entry that was just uploaded; the loop variable above shadows the
            // name.
            activity.updateImage(this.index + 1, paths, position)
        }
    }

    private class RetryUploadTask(
        private val activity: StoryEditActivity,
        private val index: Int,
        private val paths: List<String>,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            // Moves past the failed entry with the same slot and list.
            activity.apply { updateImage(index + 1, paths, position) }
        }
    }

    /**
     * The adapter stores this remote path, not the local file. For user 42 and "1000.png" it gives
     * "client/introduce/img/42_1000.png".
     */
    private fun buildFileUrl(fileName: String?): String {
        return "client/introduce/img/${CacheData.mUserId}_${fileName}"
    }

    private fun loadStory(storyId: Long) {
        if (storyId == 0L) {
            return
        }

        // Only success is handled; on failure the screen stays as it was.
        ApiRequests.getLoveStoryNotPassInfo2(storyId, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)

                val loveStoryPassInfo = data as? LoveStoryNotPassInfo
                if (loveStoryPassInfo != null) {
                    // Replaces the whole list, placeholder included; updateAddButton below adds it
                    // back.
                    adapter.setList(loveStoryPassInfo.g)
                    // Values from the intent win; loaded values only fill in fields that are still
                    // 0.
                    if (type == 0) {
                        type = loveStoryPassInfo.j
                    }
                    if (userId == 0L) {
                        userId = loveStoryPassInfo.b
                    }
                    updateAddButton()

                    ViewUtil.setText(findViewById<EditText>(R.id.storyEt), loveStoryPassInfo.c)
                }
            }
        })
    }
}
