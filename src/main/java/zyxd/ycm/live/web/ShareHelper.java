/*
 * Builds a WeChat media message from a web link or a Base64 picture and hands it to send, which
 * checks that WeChat is installed and then picks the scene.
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.bootstrap.UiConfig;
import zyxd.ycm.live.utils.AppUtil;

/** Shares H5 links and pictures to WeChat: type "2" to Moments, any other to a chat. */
public class ShareHelper {

    public static void shareUrl(Activity activity, String url, String type, String title, String content,
                                String icon, long userId, String nick) {
        if (TextUtils.isEmpty(url)) return;
        // Adds the user id unless the link already has one: "a" becomes "a?userId=7" and "a?x=1"
        // becomes "a?x=1&userId=7".
        String link = url.contains("userId=") ? url : url + (url.contains("?") ? "&" : "?") + "userId=" + userId;
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link));
        // An empty title falls back to the nickname.
        message.title = TextUtils.isEmpty(title) ? nick : title;
        message.description = content;
        send(activity, message, type);
    }

    public static void shareImage(Activity activity, String type, String base64) {
        shareImageBase64(activity, type, base64);
    }

    public static void shareImageBase64(Activity activity, String type, String base64) {
        if (TextUtils.isEmpty(base64)) return;
        // Drops everything up to the first comma, such as a data-URI header, and decodes the rest.
        // Text that is not valid Base64 ends the share without a message.
        int comma = base64.indexOf(',');
        byte[] data;
        try {
            data = Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return;
        }
        send(activity, new WXMediaMessage(new WXImageObject(data)), type);
    }

    private static void send(Activity activity, WXMediaMessage message, String type) {
        if (activity == null) return;
        // A new API object is made for each share, using the configured app id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), UiConfig.getWxAppId());
        if (!api.isWXAppInstalled()) {
            AppUtil.showToast("请先安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Calling equals on the literal keeps a null type from throwing; a null type goes to a
        // chat.
        req.scene = "2".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
