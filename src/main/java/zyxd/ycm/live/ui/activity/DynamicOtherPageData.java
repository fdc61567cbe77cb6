/*
 * Holds one user's paged item list and fetches pages through ApiRequests, handing the list and a
 * has-more flag to a DataCallback on the main thread. getRefresh resets to page 1 and clears the
 * list, while getMore advances the page counter; both start the request on a new thread. A
 * successful response takes its page counter and total from the server, then replaces the list on
 * page 1 or appends unseen items on later pages, whereas a failure rolls the counter back. Each
 * new request disposes the previous Disposable, and recycleRes resets all state and detaches the
 * callback.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import io.reactivex.disposables.Disposable;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.util.ArrayList;
import java.util.List;


import app.util.AppGlobals;
import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.AppContext;

import com.jaltavel.baselibrary.base.LoadingManager;

public class DynamicOtherPageData {

    /**
     * Starts at 0. getRefresh and recycleRes set it to 1, and each successful response overwrites
     * it with getB().
     */
    private int currentPage = 0;
    /**
     * Stays at 20 until a response supplies getC(); hasMOre compares currentPage against it.
     */
    private int totalPage = 20;
    private boolean hasMOre = true;
    /**
     * parseData changes it on the main thread, but getRefresh and recycleRes clear it on their
     * caller's thread.
     */
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private DataCallback callback;
    private Disposable disposable;

    private void init(long userId, boolean showLoading) {
        // Request setup runs off the caller's thread, and startRequest is synchronized so that
        // starts from concurrent threads proceed one at a time.
        new Thread(() -> {
            LogUtil.print("初始化");
            startRequest(userId, showLoading);
        }).start();
    }

    private void parseData(List<PersonaDynamicRespond> result) {
        // An empty or null batch still calls back so the UI can end its loading state with the
        // current list.
        if (result == null || result.size() == 0) {
            refreshPage();
            return;
        }
        if (dataList.size() == 0) {
            dataList.addAll(result);
        } else {
            //只添加本地列表中还没有的动态
            List<PersonaDynamicRespond> tempDataList = new ArrayList<>(dataList);
            // Each new item is checked by getA() equality only against the snapshot taken before
            // this batch, so items are not compared with others from the same batch.
            for (PersonaDynamicRespond needUpdateBean : result) {
                boolean shouldAdd = true;
                for (PersonaDynamicRespond localBean : tempDataList) {
                    if (TextUtils.equals(needUpdateBean.getA(), localBean.getA())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) dataList.add(needUpdateBean);
            }
        }
        refreshPage();
    }

    private void refreshPage() {
        LogUtil.print("当前动态用户数据大小：" + dataList.size());
        // The callback always runs on the main thread and is checked again inside the post, so one
        // cleared by recycleRes in the meantime is skipped.
        if (CommonUtil.isMainThread()) {
            if (callback != null) {
                callback.onDataLoaded(dataList, hasMOre);
            }
        } else {
            AppContext.mainHandler.post(() -> {
                if (callback != null) {
                    callback.onDataLoaded(dataList, hasMOre);
                }
            });
        }
    }

    private synchronized void startRequest(long userId, boolean showLoading) {
        if (showLoading) LoadingManager.getInstance().show(ActivityUtils.getTopActivity());
        long localUserId = CommonUtil.getUserId();
        PersonaDynamicRequest request = new PersonaDynamicRequest(localUserId, userId, currentPage);
        // Lets a failure roll back only the step it made. getMore moves 1 to 2, the request fails,
        // 2 equals requestPage and the counter returns to 1; if a refresh had already reset it to
        // 1, nothing changes.
        final int requestPage = currentPage;
        // Only the newest request stays subscribed.
        if (disposable != null) disposable.dispose();
        disposable = ApiRequests.requestPersonaDynamic(request, new CallbackAdapter() {
            @Override
            public void onFail(String s, int code, int type) {
                super.onFail(s, code, type);
                if (currentPage == requestPage) currentPage--;
                refreshPage();
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                super.onSuccess(result, msg, code, type);
                LoadingManager.getInstance().dismiss();
                if (result == null) {
                    refreshPage();
                    return;
                }
                PersonaDynamicRespondList pa = (PersonaDynamicRespondList) result;
                totalPage = pa.getC();
                currentPage = pa.getB();
                // Example: getB() 3 and getC() 3 give hasMOre false, which ends load-more.
                hasMOre = currentPage < totalPage;
                List<PersonaDynamicRespond> list = pa.getA();
                AppGlobals.personaDynamicExtra = pa.getD();
                LogUtil.print("当前动态用户数据大小 result：" + list.size());
                if (list.size() > 0) {
                    // List changes happen on the main thread. currentPage is read when the post
                    // runs, and on page 1 the list is replaced rather than appended to.
                    AppContext.mainHandler.post(() -> {
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        parseData(list);
                    });
                } else {
                    refreshPage();
                }
            }
        });
    }

    public void getMore(long userId) {
        // The page advances before the request: 1 becomes 2. If the request fails, the counter
        // is moved back.
        currentPage++;
        init(userId, false);
    }

    public void getRefresh(long userId, boolean showLoading) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        dataList.clear();
        init(userId, showLoading);
    }

    /**
     * Resets to page 1 rather than the initial 0, drops the callback so pending posts deliver
     * nothing, and disposes any running request.
     */
    public void recycleRes() {
        dataList.clear();
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
        if (disposable != null) disposable.dispose();
    }

    public DataCallback getCallback() {
        return callback;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }
}
