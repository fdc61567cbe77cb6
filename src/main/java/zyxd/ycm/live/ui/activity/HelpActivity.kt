/*
 * Collects a help and feedback report: the user picks a problem category from a two-column grid,
 * writes a reason of 10 to 100 characters and may attach up to three images. On submit, an upload
 * is started through UploadUtils for each selected image, with this activity as the listener. Each
 * uploadSuccess stores the returned name, and when the count matches the selection, commitReport
 * joins the categories and names with '#' and sends them through ReportPresenter. The presenter
 * also fills the category grid via loadReportList and closes the page through reportSuccess.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import app.option.ViewUtils
import app.option.loadCornerImage
import app.refresh.HelpView
import app.util.CommonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.view.GridLayoutFactory
import kotlinx.android.synthetic.main.comyuai_activity_help.*
import com.luck.picture.lib.entity.LocalMedia
import app.util.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.StringSelect
import zyxd.ycm.live.mvp.presenter.ReportPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class HelpActivity : BaseActivity(), HelpView, UploadListener {
    /**
     * Replaced wholesale by each picker result and shortened by the delete buttons; its size is
     * the number of uploads the submit waits for.
     */
    private var mSelectImages: MutableList<LocalMedia> = mutableListOf() // 存放选择的图片
    /**
     * Cleared on every submit, then filled in the order uploadSuccess is called back.
     */
    private var mUploadImages: MutableList<String> = mutableListOf() // 存放上传图片成功后返回的
    private val mPresenter = ReportPresenter()

    /**
     * Holds the categories with their select flags; commitReport reads the choice straight from
     * its data.
     */
    private val helperAdapter=HelperProblemAdapter()


    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this@HelpActivity, msg)
    }

    override fun uploadProgress(current: Long, total: Long) {

    }

    override fun uploadSuccess(fileName: String, index: Int) {
        mUploadImages.add(fileName)
        // Example: with three images selected, the report goes out only on the third success; if
        // an upload fails, uploadFail fires, the count never reaches three and nothing is sent.
        if (mUploadImages.size == mSelectImages.size) {
            commitReport()
        }
    }

    /**
     * Only the dialog is closed; names already uploaded stay in mUploadImages until the next
     * submit clears them.
     */
    override fun uploadFail(errMsg: String) {
        hideLoadingDialog()
        showToast(this, getString(R.string.pic_upload_error))
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_help
    }

    override fun initView() {
        mPresenter.attachView(this)
        initBackView()
        problemListView.layoutManager= GridLayoutFactory.createGridLayoutManager(this,2)
        problemListView.adapter=helperAdapter
        problemListView.addItemDecoration(GridSpacingItemDecoration(2, ViewUtils.dpToPx(12), 0, 0))
        // Selection is single-choice: every item is cleared before the tapped one is marked, so
        // the category string built in commitReport holds one entry.
        helperAdapter.setOnItemClickListener { adapter, view, position ->
            helperAdapter.data.forEach {
                it.select=false
            }
            helperAdapter.getItem(position).select=true
            helperAdapter.notifyDataSetChanged()
        }

        et_reason.apply {
            setMaxLength(this, 100)
        }
        // All three slots open the same picker, and its result replaces the whole selection rather
        // than filling the tapped slot.
        btn_upload_img_one.setOnClickListener {
            selectPic()
        }
        btn_upload_img_two.setOnClickListener {
            selectPic()
        }
        btn_upload_img_three.setOnClickListener {
            selectPic()
        }
        // Removing index 0 shifts later images forward; updateImageList then redraws all three
        // slots from the list.
        deleteIv1.setOnClickListener {
            if (mSelectImages.isNotEmpty()) {
                mSelectImages.removeAt(0)
                updateImageList()
            }
        }
        deleteIv2.setOnClickListener {
            if (mSelectImages.size >= 1) {
                mSelectImages.removeAt(1)
                updateImageList()
            }
        }
        deleteIv3.setOnClickListener {
            if (mSelectImages.size >= 2) {
                mSelectImages.removeAt(2)
                updateImageList()
            }
        }
        btn_commit.setOnClickListener click@ {
            // The reason must be at least 10 characters; the 100 maximum is enforced while typing
            // by setMaxLength.
            if (TextUtils.isEmpty(et_reason.text) || et_reason.text.length < 10) {
                showToast(this, getString(R.string.report_act_hint))
                return@click
            }
            showLoading()
            // Cleared so names from an earlier failed attempt don't count toward this submit's
            // target.
            mUploadImages.clear()
            if (mSelectImages.size != 0) {
                val picPaths = SettingUtil.getPicPath(mSelectImages)
                for (i in picPaths.indices) {
                    // Each name is the current millisecond time followed by the index, e.g. time
                    // 5000 and index 1 give 50001.png, so files in one batch get different names.
                    UploadUtils.upload(
                        "client/feedback/", "" + System.currentTimeMillis() + i + ".png",
                        picPaths[i], 1, this, this, CacheData.mUserId
                    )
                }
            } else {
                // With no images the report is sent at once with an empty pictures string.
                commitReport()
            }
        }
        // The grid stays empty until the presenter calls loadReportList back.
        mPresenter.loadReportList()
    }

    override fun loadReportList(list: List<String>) {
        // Every category starts unselected.
        val dataList= mutableListOf<StringSelect>()
        list.forEach {
            dataList.add(StringSelect(it,false))
        }
        helperAdapter.setList(dataList)
    }



    inner class HelperProblemAdapter:
        BaseQuickAdapter<StringSelect, BaseViewHolder>(R.layout.comyuai_holder_item_helper_problem)
    {
        override fun convert(holder: BaseViewHolder, item: StringSelect) {
            val titleTv= holder.getView<RoundTextView>(R.id.titleTv)
            ViewUtils.setText(titleTv, item.string)
            // The check icon is hidden for unselected items, and the background switches between
            // main_color and color_F8F8F8.
            holder.setGone(R.id.numCheckIv,if(item.select) false else true)
            if(item.select){
                titleTv.delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.main_color))
            }
            else{
                titleTv.delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.color_F8F8F8))
            }
        }
    }




    private fun initBackView() {
        AppUtil.initBackView(this, getString(R.string.tv_help_and_feedback), 0, true, null)
    }

    private fun setMaxLength(text: EditText, maxCount: Int) {
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 输入的文字
                val inputCount = s.toString()
                // 最大字符数为
                val max = maxCount
                // Example: pasting 105 characters keeps the first 100, moves the cursor to the end
                // and shows a toast; setText fires this watcher again with 100 characters, which
                // then updates the counter.
                if (inputCount.length > max) {
                    text.setText(inputCount.substring(0, max))
                    text.requestFocus()
                    text.setSelection(text.text.length)
                    showToast(
                        this@HelpActivity,
                        getString(R.string.most_one_hundred_char)
                    )
                    return
                }
                // Shows the current length against the limit, e.g. 37/100.
                tv_progress.text = inputCount.length.toString() + "/100"
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    private fun selectPic() {
        PermissionHelper.requestPermissions(
            this,
            {
                // Only a result of 1 from PermissionHelper opens the picker; any other value does
                // nothing.
                if (it != 1) return@requestPermissions
                // At most three images, one per slot; the result returns under request code 188,
                // handled in onActivityResult.
                CommonUtil.pictureSelector(this@HelpActivity)
                    .setMaxSelectNum(3)
                    .forResult(188)
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, images: Intent?) {
        super.onActivityResult(requestCode, resultCode, images)
        if (resultCode == RESULT_OK && requestCode == 188) {
            // A new pick replaces the earlier selection entirely.
            mSelectImages = PictureSelector.obtainSelectorList(images)
            updateImageList()
        }
    }

    private fun updateImageList() {
        val list = mutableListOf<String>()
        if (mSelectImages.isNotEmpty()) {
            list.addAll(SettingUtil.getPicPath(mSelectImages))
        }
        // All delete buttons are hidden first, then each is shown only if its slot has an image,
        // so slots past the list size end up empty.
        ViewUtils.hide(deleteIv1)
        ViewUtils.hide(deleteIv2)
        ViewUtils.hide(deleteIv3)
        val item0 = list.getOrNull(0)
        val item1 = list.getOrNull(1)
        val item2 = list.getOrNull(2)

        ViewUtils.setVisible(deleteIv1, item0 != null)
        ViewUtils.setVisible(deleteIv2, item1 != null)
        ViewUtils.setVisible(deleteIv3, item2 != null)

        loadImg(iv_select_one, item0)
        loadImg(iv_select_two, item1)
        loadImg(iv_select_three, item2)
    }

    private fun loadImg(imageView: ImageView, picUrl: String?) {
        if (!TextUtils.isEmpty(picUrl)) {
            imageView.loadCornerImage(picUrl, 10f)
        } else {
            // Resource 0 clears the image from an empty slot.
            imageView.setImageResource(0)
        }
    }

    override fun reportSuccess() {
        showToast(this, getString(R.string.feedback_success))
        finish()
    }

    private fun commitReport() {
        //获取勾选了的文字
        val selectString=StringBuffer()
        // Chosen categories are joined with a trailing '#', e.g. A and B give A#B#, which is
        // trimmed to A#B below.
        helperAdapter.data.filter {
            it.select
        }.forEach {
            selectString.append(it.string)
            selectString.append("#")
        }
        // With no category chosen the submit stops here, after any images were already uploaded,
        // and the loading dialog is closed.
        if(selectString.isEmpty()){
            showToast(this,getString(R.string.select_use_app_problem))
            hideLoading()
            return
        }
        //去除最后的#号
        val categories = selectString.substring(0, selectString.toString().length - 1)
        val picString = StringBuffer()
        for (path in mUploadImages) {
            picString.append(path)
            picString.append("#")
        }
        // Stays empty when nothing was uploaded; otherwise the names are joined by '#' with the
        // last one trimmed.
        var pictures = ""
        if (!TextUtils.isEmpty(picString.toString())) {
            pictures = picString.substring(0, picString.toString().length - 1)
        }
        // The report carries the user id, the joined categories, the typed reason and the joined
        // picture names; the 0 and 2 are passed as fixed values.
        mPresenter.report(
            Report(
                CacheData.mUserId,
                0,
                categories,
                et_reason.text.toString(),
                pictures,
                2
            )
        )
    }
}
