/*
 * Keeps the loaded list of the user's own dynamics, with the page counter and whether more pages
 * exist. getRefresh restarts at page 1 and getMore asks for the next page. The server's reply sets
 * the page number and the more flag, and an item is added only when its id is not already in the
 * list. The callback is set from outside and dropped in recycleRes.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.api.MineDynamicLoader;
import app.callback.RequestCallback2;
import app.util.AppContext;

/**
 * My dynamics, page by page through MineDynamicLoader; every answer (empty or failed too) reaches
 * the callback on the main thread so the page can end its refresh.
 */
public class DynamicSelfPageData {

    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * Handed to the adapter, which reads it directly; it is edited in place here.
     */
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private DataCallback callback;

    public void getRefresh(long userId) {
        currentPage = 1;
        hasMore = true;
        dataList.clear();
        request(userId);
    }

    public void getMore(long userId) {
        if (!hasMore) {
            // With no more pages, no request is made, but the callback still fires so the caller
            // can stop loading.
            notifyPage();
            return;
        }
        // Advanced before the request and rolled back in onFail.
        currentPage++;
        request(userId);
    }

    private void request(long userId) {
        MineDynamicLoader.getInstance().loadMineDynamics(userId, currentPage, new RequestCallback2() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (data instanceof PersonaDynamicRespondList) {
                    PersonaDynamicRespondList page = (PersonaDynamicRespondList) data;
                    // The page number comes from the reply, and hasMore holds while it is below
                    // the reply's c: b=2, c=3 means more, while b=3, c=3 means none.
                    currentPage = page.getB();
                    hasMore = currentPage < page.getC();
                    // A reply numbered 1 clears the list before its items are added.
                    if (currentPage == 1) dataList.clear();
                    for (PersonaDynamicRespond item : page.getA()) {
                        if (!contains(item)) dataList.add(item);
                    }
                }
                notifyPage();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                // Never drops below 1, so a failed first page stays at 1.
                if (currentPage > 1) currentPage--;
                notifyPage();
            }
        });
    }

    private boolean contains(PersonaDynamicRespond item) {
        for (PersonaDynamicRespond local : dataList) {
            // List items with a null id never match, so a new item whose id is null is always
            // added.
            if (local.getA() != null && local.getA().equals(item.getA())) return true;
        }
        return false;
    }

    private void notifyPage() {
        // Delivered through the main handler; the callback is read when the post runs, so after
        // recycleRes nothing is delivered.
        AppContext.mainHandler.post(() -> {
            if (callback != null) callback.onDataLoaded(dataList, hasMore);
        });
    }

    public void recycleRes() {
        dataList.clear();
        currentPage = 1;
        hasMore = true;
        callback = null;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }
}
