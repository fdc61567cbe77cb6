/*
 * Single-method callback handed a HomeTabObjectList, the type getHomeTableList returns.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

public interface ResultCallback {
    void onHomeTabResult(HomeTabObjectList list);
}
