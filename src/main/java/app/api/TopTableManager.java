/*
 * Shares one instance; clearTabs sets the static tab list to null, which every instance sees
 * because the field is static.
 */
package app.api;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

public class TopTableManager {
    private String tag = "TopTableManager";
    private static HomeTabObjectList tabs;

    private static TopTableManager instance;

    private TopTableManager() {
    }

    public static TopTableManager getInstance() {
        if (instance == null) {
            synchronized (TopTableManager.class) {
                instance = new TopTableManager();
            }
        }
        return instance;
    }

    public void clearTabs() {
        tabs = null;
    }
}
