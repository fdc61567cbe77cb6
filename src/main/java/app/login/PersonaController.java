package app.login;

import android.app.Activity;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.util.ToastUtil;
import app.util.UserSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives a profile page (PersonaHomeActivity, PersonaHomePage3Own): whose profile it shows, the page's
 * state flags and its requests (like, personality-test invite, verification reminder).
 */
public class PersonaController {
    /** The profile has been loaded and bound once. */
    public boolean loaded;
    /** Skip reloading the own profile on the next resume. */
    public boolean skipRefresh;
    /** The banner was touched (photo preview or video opened). */
    public boolean bannerActive;

    private long userId;
    private WeakReference<Activity> page = new WeakReference<>(null);
    private final CompositeDisposable requests = new CompositeDisposable();

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void attach(Activity activity) {
        page = new WeakReference<>(activity);
    }

    /** Likes the shown profile; the count and animation update when the server accepts it. */
    void likeHome(PersonaRespond respond, TextView likeCountView, SVGAImageView animView) {
        requests.add(RequestManagerNew.requestLike(new DataLikeRequest(UserSession.getUserId(), userId, 0, null),
                new LikeRequestBack(this, respond, likeCountView, animView)));
    }

    /** Invites the shown user to the personality test, with [content] kept for a retry. */
    void inviteTest(Activity activity, String content) {
        requests.add(RequestManagerNew.personalityTestInvite(new UserCoReportReq(UserSession.getUserId(), userId),
                new MsgSendRequestBack(this, activity, content)));
    }

    /** Reminds [peerId] to pass verification [type]; [toast] is shown once the server took it. */
    public void inviteVerify(long peerId, int type, String toast) {
        ApiRequests.requestNoticeAuth(peerId, type, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int source) {
                super.onSuccess(data, msg, code, source);
                ToastUtil.show(toast);
            }
        });
    }

    /** Stops the page's requests and lets go of the page. */
    public void release() {
        requests.clear();
        page.clear();
        bannerActive = false;
    }

    public void destroy() {
        release();
        loaded = false;
        skipRefresh = false;
    }
}
