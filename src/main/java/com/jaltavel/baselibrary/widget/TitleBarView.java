/*
 * Six fixed constants naming back, right-icon, login and policy actions.
 */
package com.jaltavel.baselibrary.widget;

public enum TitleBarView {
    TOP_VIEW_BACK,
    TOP_VIEW_RIGHT_ICON,
    LOGIN_BY_WE_CHAT,
    LOGIN_BY_PHONE,
    USER_PROTOCOL,
    PRIVACY_POLICY
}
