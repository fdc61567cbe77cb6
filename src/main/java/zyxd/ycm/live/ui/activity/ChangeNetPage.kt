/*
 * Lets the user pick one network route from the items NetSwitcher provides and apply it. initData
 * asks NetSwitcher.checkDomains to check the routes, then inflates one row per ChangeNetItem and
 * wires the confirm button; the same runs again on every network change. Selection is
 * single-choice: checkView holds the selected row, each row's tag holds its item, and the confirm
 * button's tag holds the item to apply. Leaving through the title bar or the back key cancels
 * NetSwitcher's work, and an EventChangeNet event closes the page.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.ChangeNetItem
import com.jaltavel.baselibrary.event.EventChangeNet
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import org.greenrobot.eventbus.Subscribe
import app.net.NetSwitcher
import org.greenrobot.eventbus.ThreadMode
import com.jaltavel.baselibrary.widget.TitleBarView
import app.util.LogUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil

class ChangeNetPage:BasePage() {
    /**
     * A single NetSwitcher handles checking, listing, applying and cancelling for the whole page.
     */
    private val changeNet = NetSwitcher()
    /**
     * 之前选中的item
     * */
    private var checkView:View? = null
    /**
     * 所有的item
     * */
    private var itemList:List<ChangeNetItem> =ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravario.ku.R.layout.comyuai_change_net_content)
        setMarginTopBar()
        AppUtil.initBackView(this, "网络切换", 0, false){
            if (it == TitleBarView.TOP_VIEW_BACK){
                // Cancels NetSwitcher's pending work before closing; finishTask swallows any
                // exception, so finish() still runs.
                finishTask()
                finish()
            }

        }
        initData()
    }

    private fun finishTask(){
        try {
            changeNet.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun initData(){
        try {
            // The callback replaces itemList with NetSwitcher's items and rebuilds the rows. An
            // empty result returns early and leaves the rows that are already shown untouched.
            changeNet.checkDomains {
                itemList = changeNet.getItems()
                if (itemList.size == 0)return@checkDomains
                loadContent()
                initCheckButton()
                LogUtil.i("当前正在返回的数据信息啊网络切换：${itemList.size}")
            }

        }catch (e:Exception){
            e.printStackTrace()
            LogUtil.i("当前正在返回的数据信息啊网络切换：${e.message}")
        }

    }
    /**
     * 加载列表内容
     * */
    @SuppressLint("InflateParams")
    private fun loadContent(){
        if (itemList.size == 0)return
        // A rebuild resets the selection: the container is cleared, checkView and the button tag
        // are nulled, and every item is unchecked below.
        findViewById<LinearLayout>(R.id.changeNetContainer)?.removeAllViews()
        checkView = null
        findViewById<TextView>(R.id.changeNetButton)?.tag = null
        for (dd in itemList){
            val cc = layoutInflater.inflate(com.dravario.ku.R.layout.comyuai_change_net_item,null,false)
            findViewById<LinearLayout>(R.id.changeNetContainer)?.addView(cc)
            dd.setCheck(false)
            cc.tag = dd
            cc.findViewById<TextView>(com.dravario.ku.R.id.changeNetContent)?.text = dd.name
            updateCheckState(cc,dd)
            // Tapping the selected row or an unusable item does nothing. Otherwise the confirm
            // button takes this item, the previous row is unchecked and restyled, and this row
            // becomes checked and turns into checkView.
            cc.setOnClickListener { it ->
                if (checkView == it)return@setOnClickListener
                it.tag?.let {tag ->
                    if (tag is ChangeNetItem){
                        if (!tag.isUseful)return@setOnClickListener
                    }
                }
                findViewById<TextView>(R.id.changeNetButton).tag = it.tag
                checkView?.let { view ->
                    if (view.tag is ChangeNetItem){
                        val item = view.tag as ChangeNetItem
                        item.setCheck(false)
                        updateCheckState(checkView, item)
                    }
                }
                it.tag?.let { tag ->
                    if (tag is ChangeNetItem){
                        // Only checkView can be checked, and tapping checkView returned early, so
                        // this toggle always sets isCheck to true.
                        tag.setCheck(!tag.isCheck)
                        it.tag = tag
                        checkView = it
                        updateCheckState(it,tag)
                    }
                }
            }
        }
    }
    /**
     * 更新选中状态
     * */
    private fun updateCheckState(add:View?,item: ChangeNetItem){
        // Three looks: unusable (regardless of isCheck), usable and checked, or usable and
        // unchecked; each state sets every styled view.
        if (add == null)return
        val itemParent = add.findViewById<RoundFrameLayout>(com.dravario.ku.R.id.changeNetItemParent)
        val onlineView = add.findViewById<RoundTextView>(com.dravario.ku.R.id.changeNetOnlineView)
        val contentView = add.findViewById<TextView>(com.dravario.ku.R.id.changeNetContent)
        val iconView = add.findViewById<ImageView>(com.dravario.ku.R.id.changeNetBox)
        if (!item.isUseful){
            itemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            onlineView.delegate.setBackgroundColor(Color.parseColor("#FFFF3B30"))
            contentView.setTextColor(Color.parseColor("#E6000000"))
            iconView.setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_box_uncheck_1)
        }else{
            if (item.isCheck){
                itemParent.delegate.setStrokeColor(Color.parseColor("#FFFF1A76"))
                itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFE9F2"))
                onlineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
                contentView.setTextColor(Color.parseColor("#FFFF096C"))
                iconView.setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_box_check_1)
            }else{
                itemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
                itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                onlineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
                contentView.setTextColor(Color.parseColor("#E6000000"))
                iconView.setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_box_uncheck_1)
            }
        }
    }
    /**
     * 初始化确认按钮
     * */
    private fun initCheckButton(){
        val button = findViewById<TextView>(R.id.changeNetButton)
        button?.setOnClickListener { view ->
            if (view.tag == null)return@setOnClickListener
            view.tag?.let { it ->
                if (it is ChangeNetItem){
                    if (it.isUseful){
                        changeNet.applyDomain(it)
                    }
                }
            }
        }
    }

    /**
     * Any network change checks and rebuilds the list again, which also clears the current
     * selection.
     */
    override fun onNetChange(netMobile: Boolean?) {
        initData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun success(eventChangeNet: EventChangeNet){
        finish()
        finish()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancels NetSwitcher's work after the default back handling, matching the title-bar back
        // path.
        finishTask()
    }
}
