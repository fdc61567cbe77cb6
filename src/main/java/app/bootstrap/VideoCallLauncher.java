/*
 * Starts an outgoing video call through a chain of callbacks, where each step starts the next only
 * when its check passes. The steps are: local guards and a camera/microphone permission request,
 * then a server-time check, then a fetch of the callee's profile. After that come gate checks on
 * the profile. When the current user is the payer, a wallet fetch and balance check follow;
 * otherwise identity defaults to 0. Next come a real-person check and an intimacy check, and
 * finally the call screen is launched. The callMode value travels through every step: 2 is a
 * normal video call, 5 is a special video call, and 1 is also priced here.
 */
package app.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.IntimacyInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.call.CallPreparer;
import app.call.CallRequestManager;
import app.dialog.ConfirmDialog;
import app.util.ActivityUtil;
import app.util.AppGlobals;
import app.util.FamilyCache;
import app.util.LogUtil;
import app.util.PermissionHelper;
import app.util.ToastUtil;
import app.util.UserSession;
import lantaren.TrtcHelper;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.NewUserRewardDialog;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;

public class VideoCallLauncher {

    public void startVideoCall(FragmentActivity activity, long callUserId) {
        requestCallPermission(activity, callUserId, 2);
    }

    /**
     * Special calls are allowed only when the session's call sex rule is 1; otherwise the user
     * sees a toast and nothing is requested.
     */
    public void startSpecialVideoCall(FragmentActivity activity, long callUserId) {
        if (activity == null) return;
        if (UserSession.Instance.getCallSexRule() != 1) {
            ToastUtil.show("暂不支持拨打同性");
            return;
        }
        requestCallPermission(activity, callUserId, 5);
    }

    // ====================== 权限申请 ======================
    private void requestCallPermission(FragmentActivity activity, long callUserId, int callMode) {
        // Two local guards run before the permission prompt: a call already in progress, and
        // holding a chat-room mic seat.
        if (AppGlobals.inCall) {
            ToastUtil.show("正在通话中，请稍后重试");
            return;
        }
        if (TrtcHelper.micOptSocket) {
            ToastUtil.show("你还在聊天室的麦位上，请先下麦才能拨打视频通话哦~");
            return;
        }
        PermissionHelper.requestMissingPermissions(activity, granted -> onPermissionGranted(activity, callUserId, callMode, granted),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void onPermissionGranted(FragmentActivity activity, long callUserId, int callMode, int granted) {
        // Any result other than 1 ends the flow without a message.
        if (granted == 1) {
            checkServerTime(activity, callUserId, callMode);
        }
    }

    // ====================== 网络请求 ======================
    private void checkServerTime(FragmentActivity activity, long callUserId, int callMode) {
        ApiRequests.requestServerTime2(null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int tag) {
                super.onSuccess(obj, msg, code, tag);
                // A nonzero code shows the server message. A payload that is not a ServerTimeRes
                // ends the flow without a message.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                ServerTimeRes res = obj instanceof ServerTimeRes ? (ServerTimeRes) obj : null;
                if (res == null) return;

                long serverTime = res.getA();
                // 手机时间与服务器时间相差 30 秒以上时不允许拨打
                boolean invalid = serverTime > 0
                        && Math.abs((System.currentTimeMillis() - serverTime) / 1000L) >= 30L;

                if (invalid) {
                    // The call is not placed. The dialog only offers to open the date settings, so
                    // the user must start the call again afterwards.
                    new ConfirmDialog().show(activity, "通话提醒",
                            "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试",
                            "去设置", which -> openDateSettings(activity, which));
                    return;
                }

                queryUserInfo(activity, callUserId, callMode);
            }

            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                ToastUtil.show(msg);
            }

            private void openDateSettings(FragmentActivity act, int which) {
                // Any exception from startActivity is printed and swallowed, so a device without
                // this settings screen does not crash here.
                try {
                    act.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void queryUserInfo(FragmentActivity activity, long callUserId, int callMode) {
        // Only onSuccess is overridden, so a failed profile request shows nothing from this class.
        ApiRequests.requestPersonaHome(callUserId, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int tag) {
                super.onSuccess(obj, msg, code, tag);
                LogUtil.debug("用户个人主页信息：" + obj);
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                PersonaRespond user = obj instanceof PersonaRespond ? (PersonaRespond) obj : null;
                if (user == null) return;
                startCallIfAllowed(activity, user, callUserId, callMode);
            }
        });
    }

    /**
     * The gates run in this order: banned (ban 1), deregistered (logout 2), call status, special
     * calls unsupported (v5 0 with mode 5), and phone busy. The last three also reset
     * CallRequestManager.
     */
    private void startCallIfAllowed(FragmentActivity activity, PersonaRespond user, long callUserId, int callMode) {
        if (user.getBan() == 1) {
            new DialogHelper().showForbidView(activity, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        if (user.getLogout() == 2) {
            new DialogHelper().showForbidView(activity, "对方已注销账号。");
            return;
        }
        if (!isCallStatusAvailable(user, callMode)) {
            ToastUtil.show("对方暂时不方便接听视频电话");
            CallRequestManager.getInstance().reset();
            return;
        }
        if (user.getV5() == 0 && callMode == 5) {
            ToastUtil.show("对方暂时不支持特惠视频");
            CallRequestManager.getInstance().reset();
            return;
        }
        if (!isPhoneIdle(user)) {
            ToastUtil.show("对方正在手机电话中，请稍后再试");
            CallRequestManager.getInstance().reset();
            return;
        }
        long payId = user.getPayUserId();
        long myId = CacheData.INSTANCE.getMUserId();
        LogUtil.info("开始打视频--付费用户ID= " + payId + "--当前用户 ID= " + myId);
        // Only the payer goes through the wallet check, and the identity it returns reaches
        // gotoCall. The non-payer goes straight to verification and always uses identity 0.
        if (myId == user.getPayUserId()) {
            queryUserMoney(activity, user, callMode, identity -> {
                verifyAuthThenCall(user, activity, callUserId, callMode, identity);
            });
        } else {
            LogUtil.debug("拨打视频--校验认证状况-非付费--性别= " + CacheData.INSTANCE.getMSex() + "--自己=" + user.getJ1() + "--他人= " + user.getK1());
            verifyRealPerson(activity, user, callUserId, () -> {
                checkIntimacyNonPaid(activity, user, callUserId, callMode);
            });
        }
    }

    private void queryUserMoney(Activity activity, PersonaRespond user, int callMode, CallbackInt callback) {
        ApiRequests.getUserPackage2(null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int tag) {
                super.onSuccess(obj, msg, code, tag);
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                UserMoney res = obj instanceof UserMoney ? (UserMoney) obj : null;
                if (res == null) return;
                checkCoinBalance(activity, user, res, callMode, callback);
            }
        });
    }

    private void checkCoinBalance(Activity activity, PersonaRespond user, UserMoney data, int callMode, CallbackInt callback) {
        long coin = data.getA();
        // Both caches are written before any check, so they are refreshed even when the call is
        // refused.
        FamilyCache.saveGold(coin);
        int born = data.getE();
        int recharged = data.getD();
        long total = coin + born;
        CacheData.INSTANCE.setUsefulCallCoins(total);

        // The price depends on the mode: 2 uses m, 1 uses n, 5 uses v6, and any other mode leaves
        // 0. gotoCall repeats the same mapping.
        int price = 0;
        if (callMode == 2) price = user.getM();
        if (callMode == 1) price = user.getN();
        if (callMode == 5) price = user.getV6();

        int specialMode = data.getP();
        // A positive p value passes through as the identity even when the balance is short.
        // Otherwise a free-call match or enough coins passes 0. For example, coin 50, born 30 and
        // price 60 give a total of 80, so 0 is passed.
        if (specialMode > 0) {
            callback.onBack(specialMode);
            return;
        }
        if (user.getF1() == ActivityUtil.getFreeCallValue()) {
            callback.onBack(0);
            return;
        }
        if (total >= price) {
            callback.onBack(0);
            return;
        }

        String type = callMode == 2 || callMode == 5 ? "视频" : "语音";
        // This step is reached only when the total is below the price. For example, coin 10, born
        // 40, recharged 10 and price 60 give 50 < 60. Since 10 < 60, the "not enough coins" text
        // is used. If recharged were 60 or more, the gift-coin text would be shown instead.
        String msg = recharged < price ? "您的金币不足哦" : "赠送金币无法使用" + type + "通话\n充值金币可无限制使用";
        DialogUtil.showRechargeDialogByAcceptPhone(activity, msg);
    }

    // ====================== 亲密度校验 ======================
    private void queryIntimacy(FragmentActivity activity, PersonaRespond user, long callUserId, int callMode, int identity) {
        ApiRequests.getIntimacy(callUserId, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int tag) {
                super.onSuccess(obj, msg, code, tag);
                // The response goes straight to the level check without a code check.
                checkIntimacyLevel(activity, user, (IntimacyInfo) obj, callUserId, callMode, identity);
            }
        });
    }

    private void checkIntimacyLevel(FragmentActivity activity, PersonaRespond user, IntimacyInfo data, long callUserId, int callMode, int identity) {
        long now = data.getA();
        long need = data.getB();
        LogUtil.debug("当前亲密度：" + now + " " + need);
        // For example, intimacy 5 with 10 needed shows the unlock dialog, while 10 with 10 needed
        // proceeds to the call.
        if (now < need) {
            String msg = "亲密度达" + need + "解锁语音视频通话功能哦\n，快去和ta聊天或送礼物增加亲密度吧";
            new DialogHelper().showintimacySoundVideoDialog(activity, msg);
        } else {
            gotoCall(activity, user, callUserId, callMode, identity);
        }
    }

    private void checkIntimacyNonPaid(FragmentActivity activity, PersonaRespond user, long userId, int callMode) {
        LogUtil.debug("校验亲密度--非付费方");
        // The non-payer path always passes identity 0.
        queryIntimacy(activity, user, userId, callMode, 0);
    }

    // 通话状态格式为 "语音#视频"，"0" 表示暂不可接听
    private boolean isCallStatusAvailable(PersonaRespond user, int callMode) {
        LogUtil.info("打视频检测--用户通话状态= " + user.getO() + "--个人主页信息= " + user);
        // For example, with status "1#0", mode 2 reads "0" and is refused, while mode 1 reads "1"
        // and is allowed. Any other mode compares "" and is allowed, as is an empty status or one
        // that does not split into exactly two parts.
        String state = user.getO();
        if (TextUtils.isEmpty(state)) return true;
        String[] arr = state.split("#");
        if (arr.length != 2) return true;
        String state1 = callMode == 1 ? arr[0] : "";
        String state2 = callMode == 2 || callMode == 5 ? arr[1] : state1;
        return !"0".equals(state2);
    }

    private boolean isPhoneIdle(PersonaRespond user) {
        // A status of 1 or 3 counts as busy; every other value counts as idle.
        return user.getSta() != 1 && user.getSta() != 3;
    }

    private void verifyRealPerson(Activity activity, PersonaRespond user, long dstId, Callback callback) {
        // A u1 value of 1 or 2 shows the three-step verification dialog and stops the flow.
        if (user.getU1() == 1 || user.getU1() == 2) {
            LogUtil.debug("拨打视频--校验女号自己--没有真人认证");
            new NewUserRewardDialog().showThreeVerifyDialog(activity, user.getU1(), null);
            return;
        }
        // When the own cached sex is 1 and the callee's k1 is 0, an invite dialog is shown instead
        // of continuing.
        if (CacheData.INSTANCE.getMSex() == 1 && user.getK1() == 0) {
            LogUtil.debug("拨打视频--校验男号对方--没有真人认证");
            new NewUserRewardDialog().showInviteDialog(activity, dstId, null);
            return;
        }
        LogUtil.debug("拨打视频--校验真人认证通过");
        callback.callback();
    }

    private void verifyAuthThenCall(PersonaRespond user, FragmentActivity activity, long userId, int callMode, int identity) {
        LogUtil.debug("拨打视频--校验认证状况--性别= " + CacheData.INSTANCE.getMSex() + "--自己=" + user.getJ1() + "--他人= " + user.getK1());
        verifyRealPerson(activity, user, userId, () -> {
            checkIntimacyThenCall(activity, user, userId, callMode, identity);
        });
    }

    private void checkIntimacyThenCall(FragmentActivity activity, PersonaRespond user, long userId, int callMode, int identity) {
        LogUtil.debug("校验亲密度");
        queryIntimacy(activity, user, userId, callMode, identity);
    }

    private void gotoCall(FragmentActivity activity, PersonaRespond user, long callUserId, int callMode, int identity) {
        int price = 0;
        if (callMode == 2) price = user.getM();
        if (callMode == 1) price = user.getN();
        if (callMode == 5) price = user.getV6();

        // Calling one's own id returns without preparing or launching anything.
        if (callUserId == CacheData.INSTANCE.getMUserId()) return;
        // The call is prepared before the call screen opens. The launch passes the profile's l, a
        // and b values, the price, the mode and the identity from the wallet step.
        CallPreparer.prepare(activity);
        MFGT.INSTANCE.gotoCallActivity(activity, user.getL(), user.getA(), callUserId, callMode, price, user.getB(), "", identity);
    }
}
