/*
 * Tracked load and click events. Each constant pairs a Chinese log title with an event type of
 * "load" or "click", and eventName returns the constant's own name.
 */
package app.event

/** Tracked page loads and clicks: title for the log, eventType and eventName for the server. */
enum class ClickEvent(val title: String, val eventType: String) {
    Load_LoginPage("加载登录页", "load"),
    Load_Code_Login("加载验证码登录页", "load"),
    Load_InformationPage("加载资料填写页", "load"),
    Load_HomePage("加载首页", "load"),
    Successfully_login("登录成功", "load"),
    Click_AgreementBT_InLoginPage("登录页点击协议", "click"),
    Click_LogInImmediatelyeBT_InLoginPage("登录页点击立即登录", "click"),
    Click_Sjhdl_RegisterBT_InLoginPage("登录页点击手机号登录", "click"),
    Click_Wechat_RegisterBT_InLoginPage("登录页点击微信登录", "click"),
    Click_Bjhmyjdl_RegisterBT_InLoginPage("登录页点击本机号码一键登录", "click"),
    Click_BjhmyjdlBT_InYjdlPage("一键登录页点击本机号码一键登录", "click"),
    Click_HqyzmBT_InCodeLoginPage("验证码登录页点击获取验证码", "click"),
    Click_LoginBT_InCodeLoginPage("验证码登录页点击登录", "click");

    /**
     * Since this is the enum name, renaming a constant changes the name it reports.
     */
    val eventName: String get() = name
}
