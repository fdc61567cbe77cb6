/*
 * Carries the settings for one dialog: a layout resource, the view ids of its close, title,
 * content, cancel and confirm elements, their texts, a theme, a cancelable flag, a confirm-dismiss
 * flag and a Dialog reference. It only stores values; getTheme is the one accessor that computes
 * its result.
 */
package com.jaltavel.baselibrary.bean;

import android.app.Dialog;

import com.jaltavel.baselibrary.R;

public class DialogBean {
    public static final int CLOSE = 0;
    public static final int CANCEL = 1;
    public static final int CONFIRM = 2;
    public static final int DISMISS = 3;

    /**
     * Layout resource id; the id fields below name views inside this layout, and any left unset
     * stay 0.
     */
    private int layoutId;
    private String titleDesc;
    private String contentDesc;
    private String cancelDesc;
    private String confirmDesc;
    private int theme;
    private int closeId;
    private int titleId;
    private int contentId;
    private int cancelId;
    private int confirmId;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }

    /**
     * Resolves the theme by priority: the dark flag first, then the light flag, then the stored
     * theme, where 0 means unset and falls back to theme_dialog. Example: setTheme with any id
     * plus setThemeLight(true) still returns theme_dialog, and setting both flags returns
     * theme_dialog2.
     */
    public int getTheme() {
        if (themeDark)
            return R.style.theme_dialog2;
        if (themeLight)
            return R.style.theme_dialog;
        if (theme == 0)
            return R.style.theme_dialog;
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Boxed, so setCancelable(null) is stored and getCancelable then returns null, and unboxing
     * that value throws NullPointerException; defaults to true.
     */
    private Boolean cancelable = true;
    /**
     * Both flags start false, which leaves the choice to the stored theme.
     */
    private boolean themeLight = false;
    private boolean themeDark = false;

    public Boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setThemeLight(boolean themeLight) {
        this.themeLight = themeLight;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public boolean isClickConfirmDismiss() {
        return clickConfirmDismiss;
    }

    public void setClickConfirmDismiss(boolean clickConfirmDismiss) {
        this.clickConfirmDismiss = clickConfirmDismiss;
    }

    /**
     * Defaults to true; being declared after its accessors does not matter, since field
     * initializers run in the constructor before any method can be called.
     */
    private boolean clickConfirmDismiss = true;

    public int getCloseId() {
        return closeId;
    }

    public void setCloseId(int closeId) {
        this.closeId = closeId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getCancelId() {
        return cancelId;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }

    public int getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(int confirmId) {
        this.confirmId = confirmId;
    }
}
