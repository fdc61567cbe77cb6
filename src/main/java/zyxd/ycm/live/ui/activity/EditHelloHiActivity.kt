/*
 * Lets the user manage their text greetings: it loads them from the server through
 * HelloEditManager, lists them in a RecyclerView, and adds, edits or deletes them through an
 * overlay dialog on the same page. With the isHand extra, the list shows only entries whose b is
 * 1, plus one synthetic entry, and tapping an entry binds it as the chosen greeting.
 * mHelloContentList is shared with the adapter, and position is set by an item's edit click before
 * the edit, keep and delete actions read it. numTxt and maxNumTxt are filled only when
 * getHelloList succeeds, and the add button's limit check depends on them, so auto-opening the
 * dialog waits for that load.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import app.adapter2.HelloHiAdapter
import app.api.CallbackAdapter
import app.bootstrap.HelloEditManager
import app.option.hide
import app.option.postDelayed
import app.option.setViewText
import app.option.singleClick
import app.util.AnalyticsTracker
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.showToast

/**
 * 编辑文字招呼
 */
class EditHelloHiActivity : BasePage() {
    private val TAG = "自定义招呼--文字招呼页面"
    /**
     * Holds the size of the server's full list (c1), not the filtered count shown in hand mode; it
     * is reset to 0 at the start of each successful load.
     */
    private var numTxt = 0 // 已添加的数量
    /**
     * Starts at 0, so before the list loads, numTxt >= maxNumTxt (0 >= 0) and the add button only
     * shows the limit toast.
     */
    private var maxNumTxt = 0 // 网络获取最大数量
    /**
     * Set from the intent in onCreate before initView runs, which is where the lazy adapter first
     * reads it.
     */
    private var isHand = false
    /**
     * Holds the text that was in the field when the dialog opened; the close handler compares
     * against it to decide whether to ask before discarding.
     */
    private var editTxt = "" // 编辑时原先内容,用于判断关闭弹框时是否改变了
    private var maxNumTip = "" // 最大值弹窗提示
    /**
     * Holds the row whose edit child was last clicked; editHello, the keep button and the delete
     * button all act on this index.
     */
    private var position = 0
    private var helloListLoaded = false // 招呼列表是否已加载
    private var autoInputPending = false // 自动打开添加框是否等待列表加载

    /**
     * Cleared and refilled in place, never reassigned, because the adapter was built with this
     * same instance.
     */
    private var mHelloContentList = mutableListOf<UserHelloContentVoV3>()
    private val editHelloManager = HelloEditManager()
    private val mSoftManager by lazy { SoftManager(this).init() }
    private val mAdapter by lazy { HelloHiAdapter(mHelloContentList, isHand) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravario.ku.R.layout.comyuai_activity_edit_hi)

        // Hand mode changes the add button's label, and its click opens another instance of this
        // page with autoInput set instead of opening the dialog here.
        isHand = this.intent.getBooleanExtra("isHand", false)
        val isAuto = this.intent.getBooleanExtra("autoInput", false)

        if (isHand) {
            findViewById<TextView>(R.id.addHelloHiBtn).setViewText("去添加文字打招呼语")
        }
        if (isAuto) {
            // The 300 ms delay lets the page settle before opening the add box. The click runs the
            // same limit check as a manual tap, and waits for the list if it has not loaded yet.
            postDelayed(300){
                if (helloListLoaded) findViewById<TextView>(R.id.addHelloHiBtn)?.performClick() else autoInputPending = true
            }
        }

        // Starts the list request before the views are wired; its result arrives later through the
        // callback in getHelloList.
        initData()
        initView()
        clickView()
    }

    override fun onNetChange(netWorkState: Boolean?) {
        super.onNetChange(netWorkState)
        // Reacts only to an explicit false; a null or true state leaves the page unchanged.
        if (netWorkState != null && !netWorkState) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) {
                getHelloList()
            }
        }
    }

    private fun initView() {
        val title = if (isHand) "拍一拍招呼" else "文字招呼"

        AppUtil.initBackView(this, title, 0, false, null)
        initRl()
    }

    private fun initData() {
        // Without a connection, shows the manager's error view with a retry that reloads the list;
        // otherwise loads the list directly.
        if (!NetworkUtils2.isContextConnected(this)) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) {
                LogUtil.log(TAG + "自定义文字招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    /**
     * 添加成功
     */
    private fun addHiSuccess() {
        // Shared by add, edit and delete: it hides the dialog and keyboard, then reloads so that
        // the list and numTxt match the server.
        findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.GONE
        doSoftKeyBoardListener()
        getHelloList()
    }

    private fun clickView() {
        findViewById<TextView>(R.id.addHelloHiBtn).setOnClickListener {
            if (isHand) {
                MFGT.gotoEditHelloHiAt(this@EditHelloHiActivity, autoInput = true)
            } else {
                AnalyticsTracker.logEvent(this@EditHelloHiActivity, "click_AddText_InSalutation_InHomepage")
                LogUtil.log("${TAG}文字招呼最大值= $maxNumTxt" + "_当前数量= $numTxt")
                // Example: with maxNumTxt 5 and numTxt 5, the tap shows maxNumTip, or the fallback
                // "at most 5" text if the tip is empty, and no dialog opens.
                if (numTxt >= maxNumTxt) {
                    ToastUtil.show(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "文字招呼最多可添加$maxNumTxt" + "条")
                    return@setOnClickListener
                }
                // Add mode shows save and close and hides the keep/delete row; the field is
                // cleared, so the unsaved-change baseline becomes an empty string.
                findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                findViewById<EditText>(R.id.editHiTxt).setText("")
                editTxt = findViewById<EditText>(R.id.editHiTxt).text.toString()
            }
        }

        // The close icon and the background tap hide the dialog without the unsaved-change prompt
        // and without hiding the keyboard.
        findViewById<ImageView>(R.id.closeDialogIv)?.singleClick {
            findViewById<RelativeLayout>(R.id.editHelloHiDialog).hide()
        }

        findViewById<TextView>(R.id.backgroundTv).setOnClickListener {
            findViewById<RelativeLayout>(R.id.editHelloHiDialog).hide()
        }

        findViewById<TextView>(R.id.editHiClose).setOnClickListener {
            AnalyticsTracker.logEvent(this@EditHelloHiActivity, "click_Cancel_InTextSalutationBox")
            // If the text differs from the baseline, the dialog closes only when the confirmation
            // callback returns 1; any other value leaves editing open.
            if (editTxt != findViewById<EditText>(R.id.editHiTxt).text.toString()) { // 已经编辑
                DialogHelper().showCloseDialog2(this@EditHelloHiActivity, "文字内容暂未保存,离开将丢失", "坚持离开", "继续编辑"){
                    // Closing also resets the buttons to add mode, so the next open starts from a
                    // consistent state.
                    if (it==1) {
                        findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.GONE
                        findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                        doSoftKeyBoardListener()
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.GONE
                findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                doSoftKeyBoardListener()
            }
        }

        findViewById<TextView>(R.id.editHiSave).setOnClickListener {
            // Disables the save button for 2000 ms to stop repeated taps from sending duplicate
            // add requests.
            CommonUtil.disableView(findViewById<TextView>(R.id.editHiSave), 2000)
            AnalyticsTracker.logEvent(this@EditHelloHiActivity, "click_Save_InTextSalutationBox")
            // 添加文字打招呼
            val param = AddHelloContentRequest(
                CacheData.mUserId, 2, findViewById<EditText>(R.id.editHiTxt).text.toString(), 0, 0,
                0
            )
            editHelloManager.addHelloContent(this@EditHelloHiActivity, param) { code: Int ->
                if (code == 1) {
                    LogUtil.log(TAG + "保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        findViewById<TextView>(R.id.editHiKeep).setOnClickListener { // 编辑--保存文字招呼
            // Sends the id field a of the row at position, so it relies on position having been
            // set by that row's edit click.
            val param = EditHelloContentRequest(
                CacheData.mUserId, mHelloContentList[position].a, findViewById<EditText>(R.id.editHiTxt).text.toString(), 0
            )
            editHelloManager.editHelloContent(this@EditHelloHiActivity, param) { code: Int ->
                if (code == 1) {
                    LogUtil.log(TAG + "编辑--保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        findViewById<TextView>(R.id.editHiDelete).setOnClickListener {
            DialogHelper().showCloseDialog2(this@EditHelloHiActivity, "删除文字招呼，会降低回复 率，确认删除吗？", "坚持删除", "取消"){
                if (it==1) {
                    // Skips the request when the list is empty; the result callback reloads the
                    // list whatever code it receives.
                    if (mHelloContentList.size > 0) {
                        val param = DelHelloContentRequest(
                            CacheData.mUserId, mHelloContentList[position].a, 0
                        )
                        editHelloManager.delHelloContent(this@EditHelloHiActivity, param) { code: Int ->
                            LogUtil.log(TAG + "删除文字招呼成功")
                            addHiSuccess()
                        }
                    }
                }
            }
        }

        initEdit()
    }

    /**
     * 编辑打招呼内容
     */
    private fun editHello() {
        // Ignores taps that arrive within 1000 ms of an allowed click.
        if (CommonUtil.isClickAllowed(1000)) {
            val data = mHelloContentList[position]
            // Rows whose b is 0 are not editable, so the dialog stays closed for them.
            if (data.b == 0) return
            LogUtil.log(TAG + "编辑文字招呼")
            findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.VISIBLE
            // 获取当前打招呼内容
            val hiTxt = mAdapter.getViewByPosition(position, com.dravario.ku.R.id.helloHiTxt) as TextView
            findViewById<EditText>(R.id.editHiTxt).setText(hiTxt.text)
            // Edit mode swaps save/close for the keep/delete row, and the prefilled text becomes
            // the baseline for the unsaved-change check.
            findViewById<TextView>(R.id.editHiSave).visibility = View.GONE
            findViewById<TextView>(R.id.editHiClose).visibility = View.GONE
            findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.VISIBLE
            editTxt = findViewById<EditText>(R.id.editHiTxt).text.toString()
        }
    }

    /**
     * 编辑输入框
     */
    private fun initEdit() {
        // 设置输入过滤器，不允许输入换行
        findViewById<EditText>(R.id.editHiTxt).filters = arrayOf(
            findViewById<EditText>(R.id.editHiTxt).filters[0],
            object : InputFilter {
                // Strips every newline from incoming text, for example a pasted "ab\ncd" becomes
                // "abcd"; the array keeps only the field's first existing filter beside this one,
                // so the layout must supply at least one.
                override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
                    // 过滤掉换行符
                    return source.toString().replace("\n", "")
                }
            }
        )
        // 监听输入框输入限制字符
        findViewById<EditText>(R.id.editHiTxt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Updates the counter on every change as the current length over a fixed 30, for
            // example 12 characters shows "12/30".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.editHiLength).text = "${findViewById<EditText>(R.id.editHiTxt).length()}" + "/30"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * 文字招呼列表
     */
    private fun initRl() {
        findViewById<RecyclerView>(R.id.editHiRl).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@EditHelloHiActivity, RecyclerView.VERTICAL, false)
            // Fixed size and disabled nested scrolling let the list scroll with its parent layout
            // rather than on its own.
            setHasFixedSize(true)
            setNestedScrollingEnabled(false)
        }

        // In hand mode, a tap sends the bind request and marks the row selected at once, without
        // waiting for the server result.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (isHand) {
                val item = mAdapter.getItem(position)
                updateInteractHelloId(item.a)
                mAdapter.setSelectedPosition(position)
                mAdapter.notifyDataSetChanged()
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtil.log(TAG + "文字招呼编辑= " + position)
            // Stores the tapped row so the dialog actions that follow act on it.
            this.position = position
            when (view.id) {
                com.dravario.ku.R.id.helloHiEdit -> editHello()
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private fun doSoftKeyBoardListener() {
        val editText: EditText = this.findViewById(R.id.editHiTxt)
        mSoftManager.hideKeyboard(editText)
    }

    /**
     * 我的打招呼语列表
     */
    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, desc: String?, errorCode: Int, httpCode: Int) {
                super.onSuccess(data, desc, errorCode, httpCode)
                LogUtil.log(TAG + "招呼列表请求成功= " + data)
                // Reset first, so a null payload or an empty c1 leaves the count at 0 and the add
                // limit is judged against that.
                numTxt = 0
                if (data != null) {
                    data as HelloContentListV3 // 正常数据
                    maxNumTxt = data.c2
                    maxNumTip = data.c3
                    if (data.c1.isNotEmpty()) {
                        mHelloContentList.clear()
                        // Hand mode keeps only entries with b == 1 and appends one synthetic
                        // entry; the row whose c equals data.d is preselected. Example: if c1 has
                        // 4 entries and 3 have b == 1, the list shows 4 rows and numTxt is 4.
                        if (isHand) {
                            mHelloContentList.addAll(data.c1.filter { it.b == 1 })
                            // 加载一个假的对象，用于显示系统章推荐
                            mHelloContentList.add(UserHelloContentVoV3(b = 1, c = "系统随机拍一拍招呼语"))
                            mHelloContentList.find { it.c == data.d }?.apply {
                                mAdapter.setSelectedPosition(mHelloContentList.indexOf(this))
                            }
                        } else {
                            mHelloContentList.addAll(data.c1)
                        }
                        numTxt = data.c1.size
                    } else {
                        mHelloContentList.clear()
                    }
                }
                // Refreshes the manager's error or empty view against the new list, with no retry
                // action attached.
                editHelloManager.showErrorView(this@EditHelloHiActivity, 1, 0, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
                // The flag is set before the deferred click runs, so the limit check inside that
                // click sees the freshly loaded counts.
                helloListLoaded = true
                if (autoInputPending) {
                    autoInputPending = false
                    findViewById<TextView>(R.id.addHelloHiBtn)?.performClick()
                }
            }
        })
    }

    private fun updateInteractHelloId(helloId: String) {
        // Sends the chosen greeting id to the server and shows a success toast only when the
        // request succeeds.
        editHelloManager.bindInvite(this@EditHelloHiActivity, helloId,
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, desc: String?, errorCode: Int, httpCode: Int) {
                    super.onSuccess(data, desc, errorCode, httpCode)
                    showToast("设置成功")
                }
            })
    }
}
