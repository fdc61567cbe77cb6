/*
 * Shows the user's photo greetings in a three-column grid, uploads a picked image while the count
 * is under a server-given limit, and deletes a tapped item. Every upload, delete or network retry
 * ends in getHelloList, which refills the list, updates the count, limit and tip, and refreshes
 * the adapter. The adapter wraps this same list object, so the list is changed in place and never
 * reassigned. The item click listener writes position before delPhoto reads it.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import app.api.CallbackAdapter
import app.adapter2.HelloPhotoAdapter
import app.bootstrap.HelloEditManager

import app.util.CommonUtil
import app.util.ImagePicker
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class EditHelloPhotoActivity : BasePage() {
    private val TAG = "自定义招呼--文字招呼页面"

    // 相册招呼列表
    private var mHelloContentList: MutableList<UserHelloContentVoV3> = ArrayList()
    /**
     * Limit comes from the server field b2 and stays 0 until the first successful load, so before
     * then 0 >= 0 blocks uploading.
     */
    private var maxNumPhoto = 0
    private var numPhoto = 0
    /**
     * Index of the last tapped grid item, written by the child click listener.
     */
    private var position  = 0
    /**
     * Server-supplied limit message from b3; when empty, a message built from maxNumPhoto is shown
     * instead.
     */
    private var maxNumTip = ""
    // 自定义招呼管理类
    private val editHelloManager = HelloEditManager()
    /**
     * Created on first access in initRl and bound to mHelloContentList, so list edits show after a
     * notify.
     */
    private val mAdapter: HelloPhotoAdapter by lazy {
        HelloPhotoAdapter(mHelloContentList)
    }

    //删除照片招呼
    private fun delPhoto(){
        val itemHello = mHelloContentList[position]
        // b == 0 的招呼不可删除
        if(itemHello?.b==0){
            return
        }
        if(mHelloContentList.size>0){
            // Deletes by the item's a field, then reloads the whole list from the server instead
            // of removing the item locally.
            editHelloManager.delHelloContent(this, DelHelloContentRequest(CacheData.mUserId,mHelloContentList[position].a, 0)){
                LogUtil.d("${TAG}删除图片招呼成功")
                getHelloList()
            }
        }
    }
    private fun initData() {
        // Offline start shows the error view in state 0 with a retry callback that reloads the
        // list.
        if (!NetworkUtils2.isContextOnline(this)) {
            editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) {
                LogUtil.d("${TAG}自定义图片招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    // 初始化图片招呼列表
    private fun initRl() {
        val rv = findViewById<RecyclerView>(R.id.helloPhotoRl)
        rv.adapter = mAdapter
        rv.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv.isNestedScrollingEnabled = true
        rv.setHasFixedSize(true)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtil.d("${TAG}删除图片招呼= $position")
            // Stored before acting so delPhoto works on the tapped item.
            this@EditHelloPhotoActivity.position = position
            when (view.id) {
                com.dravario.ku.R.id.helloPhotoDel ->
                    if (CommonUtil.isClickValid(1000)) {
                        delPhoto()
                    }
            }
        }
    }

    private fun initView() {
        AppUtil.initBackView(this, "相册招呼", 0, false, null)
        initRl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and clickView look up their views.
        setContentView(com.dravario.ku.R.layout.comyuai_activity_edit_photo)
        initData()
        initView()
        clickView()

    }

    override fun onNetChange(netWorkState: Boolean?) {
        super.onNetChange(netWorkState)
        // A null state is ignored and a true state does nothing here; only false shows the error
        // view with a retry.
        if (netWorkState != null) {
            if (!netWorkState) {
                editHelloManager.showErrorViewPhoto(
                    this,
                    0,
                    mHelloContentList
                ) { getHelloList() }
            }
        }
    }

    private fun clickView() {
        val uploadBtn: TextView = findViewById(R.id.addHelloPhotoBtn)
        uploadBtn.setOnClickListener {
            LogUtil.d("${TAG}相册招呼最大值= $maxNumPhoto" + "_招呼数量= $numPhoto")
            // With a limit of 9 and 9 photos, 9 >= 9 shows the tip and the picker never opens.
            if(numPhoto>=maxNumPhoto){
                ToastUtil.show(if(!TextUtils.isEmpty(maxNumTip))maxNumTip else "最多只能上传${maxNumPhoto}张哦~")
                return@setOnClickListener
            }

            // An empty image path shows a prompt instead of uploading.
            ImagePicker().pick(this, {  image ->
                if (!TextUtils.isEmpty(image)) {
                    editHelloManager.uploadPhoto(this, image) { code ->
                        if (code == 1) {
                            LogUtil.d("${TAG}上传图片到后端成功--刷新列表")
                            getHelloList()
                        }
                    }
                } else {
                    ToastUtil.show("请选择心仪的图片上传")
                }
            }, false)

        }
    }

    // 请求招呼列表
    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this,
            object : CallbackAdapter() {
                override fun onSuccess(o: Any?, msg: String?, code: Int, page: Int) {
                    super.onSuccess(o, msg, code, page)
                    LogUtil.d("${TAG}招呼列表请求成功= $o")
                    // The count resets on every success; if o is null, the list, limit and tip
                    // keep their old values.
                    numPhoto = 0
                    if (o != null) {
                        val data = o as HelloContentListV3
                        maxNumPhoto = data.b2
                        maxNumTip = data.b3
                        if (data.b1.size > 0) {
                            mHelloContentList.clear()
                            mHelloContentList.addAll(data.b1)
                            numPhoto = data.b1.size
                        } else {
                            // An empty result clears the list so a deleted last photo leaves the
                            // grid.
                            mHelloContentList.clear()
                        }
                    }
                    // State 1 with the refreshed list and no retry callback.
                    editHelloManager.showErrorViewPhoto(
                        this@EditHelloPhotoActivity,
                        1,
                        mHelloContentList,
                        null
                    )
                    // Full refresh, since the list contents were replaced wholesale.
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

}
