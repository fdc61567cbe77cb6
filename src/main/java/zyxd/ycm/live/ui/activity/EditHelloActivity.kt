/*
 * Screen listing four greeting kinds (voice, photo, text and a second text entry), each opening
 * its own editor and showing a status line. Click handlers are wired once in onCreate, while the
 * statuses are reloaded in onResume, so returning from an editor refreshes them. HelloEditManager
 * fetches a HelloContentListV3 whose fields a through d fill the four status views in that order.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.HelloContentListV3
import app.api.CallbackAdapter
import app.bootstrap.HelloEditManager
import app.util.LogUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.MFGT

/**
 * 编辑打招呼（语音，图片，文字）
 */
class EditHelloActivity : BasePage() {

    /**
     * One manager per activity instance, reused on every onResume reload.
     */
    private val editHelloManager = HelloEditManager()

    fun clickView() {
        findViewById<LinearLayout>(R.id.helloVoiceLl)?.run {
            setOnClickListener {
                MFGT.gotoEditHelloVoiceAt(this@EditHelloActivity)
            }
        }
        findViewById<LinearLayout>(R.id.helloPhotoLl).setOnClickListener {
            MFGT.gotoEditHelloPhotoAt(this@EditHelloActivity)
        }

        findViewById<LinearLayout>(R.id.helloTxtLl).setOnClickListener {
            MFGT.gotoEditHelloHiAt(this@EditHelloActivity)
        }

        findViewById<LinearLayout>(R.id.handTxtLl).setOnClickListener {
            // Opens the same editor as helloTxtLl, but passes true.
            MFGT.gotoEditHelloHiAt(this@EditHelloActivity, true)
        }
    }

    fun initView() {
        AppUtil.initBackView(this, "自定义打招呼", 0, false, null)
        clickView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravario.ku.R.layout.comyuai_activity_edit_hello)
        initView()
    }

    /**
     * onResume runs after onCreate and again on each return from an editor, so the statuses are
     * reloaded every time.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    fun initData() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, iHasNext: Int) {
                super.onSuccess(t, msg, code, iHasNext)
                LogUtil.logDebug("请求招呼列表状态成功= $t")
                // A null result leaves all four statuses unchanged; a non-null result is cast
                // directly to HelloContentListV3.
                t?.let {
                    val hello = t as HelloContentListV3
                    // 语音打招呼状态
                    findViewById<TextView>(R.id.helloVoiceStatus)?.text =
                        if (!TextUtils.isEmpty(hello.a)) hello.a else ""

                    // 图片打招呼状态
                    findViewById<TextView>(R.id.helloPhotoStatus)?.text =
                        if (!TextUtils.isEmpty(hello.b)) hello.b else ""

                    // 文字打招呼状态
                    findViewById<TextView>(R.id.helloTxtStatus)?.text =
                        if (!TextUtils.isEmpty(hello.c)) hello.c else ""

                    findViewById<TextView>(R.id.handTxtStatus)?.text =
                        if (!TextUtils.isEmpty(hello.d)) hello.d else ""
                }
            }
        })
    }
}
