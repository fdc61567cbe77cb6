/*
 * Lets the user write a self-introduction of at least 40 characters and attach up to two photos,
 * then submits the text, the photo paths and a sync flag to the server. Picked photos are uploaded
 * one after another, and their server paths are kept in urlList, which drives both image slots
 * through updateImageView. hasChange tracks edits. Leaving with unsaved content asks whether to
 * keep a draft, which is stored as JSON in MMKV, preferred over the intent extras on the next
 * open, and removed when a submit request succeeds.
 */
package zyxd.ycm.live.ui.activity

import android.app.Dialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.dialog.CommonDialog
import app.dialog.DialogAction
import app.dialog.DialogBuilder
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.postOnMainThread
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.MmkvStore
import app.util.SimpleTextWatcher
import app.util.UploadPhotoManager
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.base.DialogManager
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class MyIntroduceActivity : BaseSimpleActivity() {

    /**
     * Flipped by the switch icon; sent with the submit request and written into the saved draft.
     */
    private var sync = false

    /**
     * Server-relative photo paths in slot order: index 0 fills the first slot and index 1 the
     * second. addPhoto's pick limit keeps the list at two entries or fewer.
     */
    private val urlList = ArrayList<String>()
    /**
     * Set by any text change and by any photo add, replace or delete; cleared only at the end of
     * initData, and read by finishPage to decide whether to prompt.
     */
    private var hasChange = false

    /**
     * The photo options dialog now shown; it is dismissed before a new one is built.
     */
    private var dialog: Dialog? = null
    private val dialogHelper = DialogBuilder()

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_my_introduce

    override fun initViews() {
        // The check runs before the form is filled, and its loading dialog is hidden on either
        // outcome.
        introduceCheck()
        ViewUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        //返回
        findViewById<ImageView>(R.id.topViewBackImg).setOnClickListener {
            if (finishPage()) {
                finish()
            }
        }
        findViewById<TextView>(R.id.finishTv).setOnClickListener {
            modifySelfIntroduction()
        }

        // First slot: with at least one photo, a tap opens delete and replace options for index 0;
        // with none, it opens the picker.
        findViewById<ImageView>(R.id.introduceAddIv0).setOnClickListener {
            if (urlList.isNotEmpty()) {
                showDeletePicDialog(0)
            } else {
                addPhoto()
            }
        }
        findViewById<ImageView>(R.id.syncSwitch).setOnClickListener {
            sync = !sync
            if (sync) {
                findViewById<ImageView>(R.id.syncSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
            } else {
                findViewById<ImageView>(R.id.syncSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
            }
        }
        // The second slot acts on index 1 only once two photos exist; with zero or one photo a tap
        // adds photos, which are appended after any existing one.
        findViewById<ImageView>(R.id.introduceAddIv).setOnClickListener {
            if (urlList.size > 1) {
                showDeletePicDialog(1)
            } else {
                addPhoto()
            }
        }

        findViewById<RoundTextView>(R.id.exampleTv).setOnClickListener {
            NavigationHelper.openPage(
                0,
                CacheData.selfIntraditionExample,
                isFullScreen = false
            )
        }

        val sbCount = StringBuilder()
        // One builder is reused on every change; for 57 characters the counter reads "57/200".
        // hasChange is set here, including by the setText call in initData.
        findViewById<EditText>(R.id.introduceEt).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val length = s?.length ?: 0
                sbCount.clear()
                sbCount.append(length)
                sbCount.append("/200")
                ViewUtils.setText(findViewById<TextView>(R.id.introduceCountTv), sbCount.toString())
                hasChange = true
            }
        })

        initData()
    }

    // 数据加载
    private fun initData() {
        try {
            var introduce = intent?.getStringExtra("key_introduce_ic")
            var images = intent?.getStringExtra("key_introduce_im")

            // A saved draft overrides the intent extras for both the text and the image list.
            val cache = MmkvStore.getStringSafe("key_cache_introduce_data")
            if (StringUtils.isNotEmptyOrNull(cache)) {
                val data = JsonUtils.fromJson2(
                    cache,
                    ModifySelfIntroductionReq::class.java
                )
                introduce = data.b
                images = data.c
            }
            images?.let {
                // Empty pieces are skipped, so the trailing comma that getUrlStr writes adds no
                // blank entry: "a,b," gives [a, b].
                for (url in it.split(",")) {
                    if (StringUtils.isNotEmptyOrNull(url)) {
                        urlList.add(url)
                    }
                }
            }

            findViewById<EditText>(R.id.introduceEt)?.setText(introduce)
            updateImageView()

            // Cleared after setText, because that call fired the text watcher and would otherwise
            // count as a user edit.
            hasChange = false
        } catch (e: Exception) {
            // Any failure, such as malformed cached JSON, leaves the form holding whatever was
            // filled before the exception.
            e.printStackTrace()
        }
    }

    private fun introduceCheck() {
        showLoadingDialog()
        addDisposable(ApiRequests.checkIntroduce(object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                super.onFail(msg, code, requestCode)
                hideLoadingDialog()
            }

            override fun onSuccess(result: Any?, msg: String?, state: Int, pageCount: Int) {
                super.onSuccess(result, msg, state, pageCount)
                hideLoadingDialog()

            }
        }))
    }

    private fun modifySelfIntroduction() {
        val introduce = findViewById<EditText>(R.id.introduceEt)?.text?.toString()
        // Checks run in order and stop at the first one that fails: empty text, then fewer than 40
        // characters, then no photos.
        if (introduce.isNullOrEmpty()) {
            showToast(this, "请完善自我介绍")
            return
        }

        if (introduce.length < 40) {
            showToast(this, "最低输入40字")
            return
        }

        if (urlList.isEmpty()) {
            showToast(this, "请上传本人真实图片")
            return
        }

        val images = getUrlStr()

        showLoadingDialog()
        addDisposable(ApiRequests.modifySelfIntroduction(introduce, images, sync, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                super.onFail(msg, code, requestCode)
                hideLoadingDialog()
                showToast(this@MyIntroduceActivity, msg)
            }

            override fun onSuccess(result: Any?, msg: String?, state: Int, pageCount: Int) {
                super.onSuccess(result, msg, state, pageCount)
                showToast(this@MyIntroduceActivity, msg)
                // The draft is removed whatever state the server returns, but the screen closes
                // only when state is 0; otherwise the user stays on the form.
                MmkvStore.remove("key_cache_introduce_data")
                hideLoadingDialog()
                if (state == 0) {
                    finish()
                }
            }

        }))
    }

    /**
     * Puts a comma after each path, so [a, b] becomes "a,b,", and an empty list gives an empty
     * string.
     */
    private fun getUrlStr(): String {
        val sb = StringBuilder()
        for (url in urlList) {
            sb.append("$url,")
        }
        return sb.toString()
    }

    private fun finishPage(): Boolean {
        val introduce = StringUtils.safeTrim(findViewById<EditText>(R.id.introduceEt)?.text?.toString())
        // True when there is at least one photo or the trimmed text is not blank.
        val isHasData = !(urlList.isEmpty() && !StringUtils.isNotEmptyOrNull(introduce))
        // Returns false after showing the prompt, so callers do not close the screen; the dialog's
        // actions decide that instead.
        if (hasChange && isHasData) {
            dialogHelper.setCancelable(false)
            dialogHelper.setCanceledOnTouchOutside(true)
            dialogHelper.setBackPressEnabled(true)
            dialogHelper.setOnActionListener { action ->
                when (action) {
                    // Keep: saves the user id, the current text, the photo paths and the sync flag
                    // as the draft that initData reads back, then closes.
                    DialogAction.CONFIRM -> {
                        try {
                            val images = getUrlStr()
                            val data = ModifySelfIntroductionReq(
                                CacheData.mUserId,
                                introduce,
                                images,
                                sync
                            )

                            MmkvStore.putString(
                                "key_cache_introduce_data",
                                JsonUtils.toJson2(data)
                            )
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Closing the dialog keeps the page open. Any other action closes without
                    // saving, which leaves any earlier draft in place.
                    DialogAction.CLOSE -> dialogHelper.dismiss()
                    else -> finish()
                }
            }
            dialogHelper.show(
                com.dravario.ku.R.layout.comyuai_dialog_style_9_layout,
                "温馨提示",
                "是否保留这次操作",
                "保留",
                "不保留"
            )
            return false
        }
        return true
    }

    /**
     * Routes the system back button through the same unsaved-changes prompt as the top back icon.
     */
    override fun onBackPressed() {
        if (finishPage()) {
            super.onBackPressed()
        }
    }

    private fun showDeletePicDialog(position: Int) {
        // Shows nothing once the activity is no longer running.
        if (!AppUtil.isActivityRunning(this)) {
            return
        }
        DialogManager.instance().dismiss(dialog)

        dialog = CommonDialog.DialogBuilder(this)
            .setLayout(com.dravario.ku.R.layout.comyuai_dialog_introduce_image_opt)
            .setCancelable(true)
            .setGravityCenter()
            .setFullWidth()
            .setClickListener(com.dravario.ku.R.id.cancelTv) {
                DialogManager.instance().dismiss(dialog)
            }
            .setClickListener(com.dravario.ku.R.id.deleteImageTv) {
                DialogManager.instance().dismiss(dialog)
                // Removing index 0 moves the second photo into the first slot on the next refresh.
                urlList.removeAt(position)
                updateImageView()
                hasChange = true
            }
            .setClickListener(com.dravario.ku.R.id.changeImageTv) {
                DialogManager.instance().dismiss(dialog)
                addPhoto(position)
            }
            .setCanceledOnTouchOutside(true)
            .show()
    }


    /**
     * 从手机中选择图片
     */
    private fun addPhoto(updatePosition: Int = -1) {
        // Replacing allows one pick, while adding allows the free slots: one existing photo gives
        // 2 - 1 = 1, and none gives 2.
        val maxCount = if (updatePosition >= 0) 1 else 2 - urlList.size
        UploadPhotoManager.getInstance().pickWithMode(this, null, 1, maxCount) { paths, _ ->
            if (paths != null && paths.isNotEmpty()) {
                hasChange = true
                updateImage(0, paths, updatePosition)
            }
        }
    }

    /**
     * 上传图片
     *
     * @param position       图片上传下标
     * @param pics           照片路径集合
     * @param updatePosition 替换图片的下标
     */
    private fun updateImage(position: Int, pics: List<String>, updatePosition: Int) {
        // Ends the chain once every picked path has been handled, then refreshes both slots.
        if (position >= pics.size) {
            updateImageView()
            return
        }

        val url = pics[position]
        // Adding the index keeps names distinct among photos of one batch that start in the same
        // millisecond.
        val fileName = (System.currentTimeMillis() + position).toString()


        val listener: UploadListener = object : UploadListener {
            override fun uploadFail(msg: String) {
                showToast(this@MyIntroduceActivity, "上传失败：$msg")
            }

            override fun uploadSuccess(fileName: String, type: Int) {
                val path = getFileUrl(fileName)
                // A replacement removes the old path and appends the new one, so replacing index 0
                // in [a, b] gives [b, new].
                if (updatePosition >= 0 && urlList.size > updatePosition) {
                    urlList.removeAt(updatePosition)
                    showToast(this@MyIntroduceActivity, "更换成功")
                } else {
                    showToast(this@MyIntroduceActivity, "添加成功")
                }

                urlList.add(path)

                // Uploads run one at a time: the next path starts only after this one succeeds. A
                // failure shows a toast, and the later paths in the batch are not uploaded.
                updateImage(position + 1, pics, updatePosition)
            }

            override fun uploadProgress(cur: Long, total: Long) {
            }
        }
        UploadUtils.upload(
            "client/introduce/img/",
            "$fileName.png",
            url,
            1,
            listener,
            this,
            CacheData.mUserId
        )
    }

    private fun getFileUrl(fileName: String): String {
        // Builds the stored path from the user id and the name that the upload callback reports.
        return "client/introduce/img/${CacheData.mUserId}_$fileName"
    }

    /**
     * 更新 显示图片
     *
     */
    private fun updateImageView() {
        // Posted to the main thread because upload callbacks also reach this method. Both slots
        // are first reset to the add icon and then filled from urlList, and the first slot is
        // hidden when there are no photos.
        postOnMainThread {
            findViewById<ImageView>(R.id.introduceAddIv).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_mine_person_pic_add_max)
            findViewById<ImageView>(R.id.introduceAddIv0).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_mine_person_pic_add_max)

            if (urlList.isEmpty()) {
                ViewUtils.hide(findViewById<ImageView>(R.id.introduceAddIv0))
            }
            urlList.getOrNull(0)?.let {
                findViewById<ImageView>(R.id.introduceAddIv0).loadImage(CommonUtil.getFullUrl(it), 10f)
                ViewUtils.show(findViewById<ImageView>(R.id.introduceAddIv0))
            }
            urlList.getOrNull(1)?.let {
                findViewById<ImageView>(R.id.introduceAddIv).loadImage(CommonUtil.getFullUrl(it), 10f)
            }
        }
    }
}
