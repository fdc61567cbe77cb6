/*
 * Declares four operations for the notification pages, each given the activity it acts on;
 * getDedList takes the accumulated list and a new one and returns a list.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.callback.UpdateCallback
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg

/**
 * 互动通知页的公共操作：分页去重、收起回复框、打开动态、空页 / 断网提示。
 */
interface DynamicNotifyImpl {
    fun getDedList(allList: MutableList<DynamicNotifyMsg>, newList: MutableList<DynamicNotifyMsg>): MutableList<DynamicNotifyMsg>
    fun hideInputView(mActivity: Activity?)
    fun jumpToDynamicDetailAt(mActivity: Activity?, bean: MutableList<DynamicNotifyMsg>, pos: Int)
    fun showErrorView(mActivity: Activity?, netState: Int, newList: MutableList<DynamicNotifyMsg>, tipId: Int, callBack: UpdateCallback?)
}
