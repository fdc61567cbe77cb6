/*
 * Final subclass of WxPayBaseActivity whose only addition is a public, insertion-ordered map from
 * integer keys to views.
 */
package com.dravario.ku.wxapi;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

public final class WXPayEntryActivity extends WxPayBaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
