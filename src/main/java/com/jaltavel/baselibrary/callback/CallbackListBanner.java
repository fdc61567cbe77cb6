/*
 * Callback that delivers a list of BannerBean items.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

public interface CallbackListBanner {
    void onBack(List<BannerBean> list);
}
