/*
 * Finds a working API domain: a background thread downloads a domain list, falls back to a cached
 * copy, resolves each domain by DNS and keeps the current one if it resolves, otherwise the first
 * that does. checkDomains starts the thread under the running flag, and runDomainCheck holds the
 * items lock while it clears and refills the shared list. The pick is applied only while
 * AppInit.domainFail is set, and an EventDomainState reports whether a usable domain was found.
 */
package app.net

import android.text.TextUtils
import app.util.AppConfig
import app.bootstrap.ServerDomainManager
import app.option.postOnMainThread
import app.util.JsonUtils
import app.util.LocalStore
import app.util.LogUtil
import app.util.MmkvStore
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.ChangeNetInfo
import com.jaltavel.baselibrary.bean.ChangeNetItem
import com.jaltavel.baselibrary.event.EventChangeNet
import com.jaltavel.baselibrary.event.EventDomainState
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HttpDownloader
import zyxd.ycm.live.utils.NetHelper

class NetSwitcher {

    /**
     * 信息集合
     */
    private val items: MutableList<ChangeNetItem> = mutableListOf()

    /**
     * Set before the thread starts and cleared on every exit path of runDomainCheck, so calls
     * arriving meanwhile are ignored.
     */
    private val running = AtomicBoolean(false)
    private var worker: Thread? = null

    /**
     * Returns the live list the worker clears and refills, not a snapshot.
     */
    fun getItems(): List<ChangeNetItem> = items

    /**
     * 解析域名
     */
    private fun resolveHost(hostName: String): String {
        // An empty string signals failure; UnknownHostException is logged and swallowed.
        var ipaddress = ""
        try {
            ipaddress = InetAddress.getByName(hostName).hostAddress
            LogUtil.debug("当前的信息ip地址信息协议：$ipaddress")
            return ipaddress
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        LogUtil.debug("当前的信息ip地址信息协议,失败：$ipaddress")
        return ipaddress
    }

    private fun runDomainCheck(callback: (() -> Unit)?) {
        // Cleared first, so getItems is empty until this run refills it.
        items.clear()
        val netCheckingResult =
            HttpDownloader()
                .downloadFiles(System.getProperty("app.baseUrl", "https://oss.example/") + "res/system/domain-node/prod/cfg.json")
        if (TextUtils.isEmpty(netCheckingResult)) {
            // Download failed: fall back to the list saved by an earlier run; with no cache the
            // run ends with no callback and no event.
            val tempNetChangeInfo: String = LocalStore.getDomainCache()
            tempNetChangeInfo.takeIf { it.isNotEmpty() } ?: run {
                running.set(false)
                return
            }
            try {
                val tempInfo = JsonUtils.fromJson2(tempNetChangeInfo, ChangeNetInfo::class.java)
                if (tempInfo.a != null && tempInfo.a.isNotEmpty()) {
                    items.addAll(tempInfo.a)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                running.set(false)
                return
            }
        } else {
            try {
                val list = JsonUtils.fromJson2(netCheckingResult, List::class.java)
                for (e in list) {
                    if (e != null) {
                        val item =
                            JsonUtils.fromJson2(JsonUtils.toJson2(e), ChangeNetItem::class.java)
                        item.formalDomain = item.https_protocol_header + item.domain + File.separator
                        items.add(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                running.set(false)
                return
            }
            // Only a non-empty download replaces the cache, so an empty list keeps the previous
            // one.
            if (items.size > 0) {
                val tempInfo = ChangeNetInfo()
                tempInfo.a = items
                val tempString: String = JsonUtils.toJson2(tempInfo)
                LocalStore.saveDomainCache(tempString)
            }
        }
        if (items.size > 0) {
            val currentDomain: String = LocalStore.getCurrentDomain()
            var selectedItem: ChangeNetItem? = null
            try {
                // temp copies the list but shares the item objects, so the isUseful flags set here
                // also show through items.
                val temp = mutableListOf<ChangeNetItem>()
                temp += items
                for (index: Int in temp.indices) {
                    val tempItem: ChangeNetItem = temp[index]
                    LogUtil.debug("当前正在返回的数据信息啊网络切换：" + tempItem.domain)
                    val resolve = resolveHost(tempItem.domain)
                    if (!TextUtils.isEmpty(resolve)) {
                        tempItem.isUseful = true
                        temp[index] = tempItem
                        // The item equal to the stored current domain is remembered whether or not
                        // it resolves; the fallback below replaces it only when unusable.
                        if (TextUtils.equals(currentDomain, tempItem.formalDomain)) {
                            selectedItem = tempItem
                        }
                    } else {
                        tempItem.isUseful = false
                        temp[index] = tempItem
                        if (TextUtils.equals(currentDomain, tempItem.formalDomain)) {
                            selectedItem = tempItem
                        }
                    }
                }
                if (selectedItem == null || !selectedItem.isUseful) {
                    selectedItem = temp.firstOrNull { it.isUseful }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            } finally {
                running.set(false)
                postOnMainThread {
                    callback?.invoke()
                }
            }
            if (selectedItem != null && selectedItem.isUseful) {
                // A usable pick is applied only while AppInit.domainFail is set; otherwise just
                // the state event goes out.
                if (AppInit.domainFail) {
                    applyDomain(selectedItem)
                }
                org.greenrobot.eventbus.EventBus
                    .getDefault()
                    .post(EventDomainState(true))
            } else {
                org.greenrobot.eventbus.EventBus
                    .getDefault()
                    .post(EventDomainState(false))
            }
        } else {
            running.set(false)
        }
    }

    /**
     * 切换应用使用的域名，并保存到缓存
     */
    fun applyDomain(item: ChangeNetItem?) {
        if (item == null) {
            return
        }
        LogUtil.debug("当前正在返回的数据信息啊网络切换:" + item.formalDomain)
        MmkvStore.putString("key_change_net_domain", item.domain)
        MmkvStore.putString("key_change_net_complete_domain", item.formalDomain)
        LogUtil.debug("网络请求 changeNet:" + item.formalDomain)
        // The next runDomainCheck compares this saved formalDomain to keep the same item selected.
        LocalStore.saveCurrentDomain(item.formalDomain)
        AppConfig.baseUrl = item.formalDomain
        // 重置网络请求库
        NetHelper.reset(item.formalDomain, 4)
        ServerDomainManager
            .getInstance()
            .reset(ActivityUtils.getTopActivity())
        AppInit
            .getInstance()
            .resetInit()
        org.greenrobot.eventbus.EventBus.getDefault().post(EventChangeNet(true))
    }

    /**
     * 停止检测
     */
    fun cancel() {
        // Clearing running lets the next checkDomains start a new thread at once; that thread then
        // waits on the items lock if the old one still holds it.
        try {
            running.set(false)
            worker?.interrupt()
            worker = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkDomainsAsync() {
        checkDomains(null)
    }

    fun checkDomains(callback: (() -> Unit)?) {
        // Test environments never run the check.
        if (AppConfig.isTestEnv()) {
            return
        }
        if (running.get()) {
            return
        }
        try {
            if (worker != null) {
                worker?.interrupt()
                worker = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        running.set(true)
        // Locking items keeps two workers from clearing and filling the list at the same time.
        worker = Thread {
            synchronized(items) {
                runDomainCheck(callback)
            }
        }
        try {
            worker?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
