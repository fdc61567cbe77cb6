// Stands in for the Tencent IM SDK (com.tencent.imsdk): whether the SDK has been initialised.
package com.tencent.imsdk.manager;

import com.tencent.imsdk.v2.ImStandIn;

public class BaseManager {
    private static final BaseManager INSTANCE = new BaseManager();

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return ImStandIn.isInited();
    }

    public void checkTUIComponent(long component) {
    }
}
