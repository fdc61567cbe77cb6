/*
 * Final subclass of WxLoginBaseActivity whose only addition is a public, insertion-ordered map
 * from integer keys to views.
 */
package com.dravario.ku.wxapi;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
