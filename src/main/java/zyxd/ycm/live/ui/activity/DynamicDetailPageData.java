/*
 * Holds the author id and dynamic id of the detail being shown, in one shared instance, and
 * fetches that detail. load stores both ids before the request, so getUserId and getDynamicId
 * already give the new dynamic while it loads. A non-null result is posted on the default EventBus
 * unchanged, for whichever subscriber takes its type.
 */
package zyxd.ycm.live.ui.activity;

import org.greenrobot.eventbus.EventBus;

import com.jaltavel.baselibrary.bean.DynamicDetailRequest;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

/**
 * 当前打开的动态详情（作者 id 与动态 id）；load 重新请求详情，结果经 EventBus 发给详情页。
 */
public class DynamicDetailPageData {
    private static final DynamicDetailPageData INSTANCE = new DynamicDetailPageData();

    private long userId;
    private String dynamicId;

    public static DynamicDetailPageData getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return userId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void load(long userId, String dynamicId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        ApiRequests.requestDynamicDetail(new DynamicDetailRequest(userId, dynamicId), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                // The superclass handler runs first; a null result posts nothing.
                super.onSuccess(data, msg, code, type);
                if (data != null) EventBus.getDefault().post(data);
            }
        });
    }
}
