/*
 * Holds two fixed lists of slot identifier strings, filled once by the static initializer when the
 * class is first loaded. Both lists are protected static mutable ArrayLists, so code in this
 * package or in subclasses reads them directly, in insertion order.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class AdSlotConfig {
    protected static final List<String> baiduSlotIds = new ArrayList<>();
    protected static final List<String> ksSlotIds = new ArrayList<>();

    static {
        baiduSlotIds.add("qshl_baidu");
        baiduSlotIds.add("cdx_baidu");
        baiduSlotIds.add("ui4_tmyl_baidu");
        baiduSlotIds.add("zyq_baidu");
        baiduSlotIds.add("bdd_baidu");
        baiduSlotIds.add("ui4_tcbl_baidu");
        baiduSlotIds.add("ha_baidu");
        baiduSlotIds.add("bbjy_baidu");
        baiduSlotIds.add("tljy_baidu");
        baiduSlotIds.add("shanai_baidu_03");
        baiduSlotIds.add("ui5_tljy_baidu");
        baiduSlotIds.add("ui5_tljy_baidu_xxl");
        baiduSlotIds.add("huayuan_baidu");

        ksSlotIds.add("ui4_bdtcl_ks");
    }
}
