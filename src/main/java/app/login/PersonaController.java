/*
 * Binds one user's profile response onto a profile screen and wires that screen's actions: chat,
 * video call, follow, like, greeting, album, dynamics, medals and gift wall. The host calls the
 * show* methods with a PersonaRespond. showUserInfo and showLikeState keep it in respond, which
 * click handlers, updateDynamicLike and refreshOnResume read later, so handlers set up before then
 * fall back to empty values or do nothing. attach and refreshOnResume keep the activity for
 * event-driven redraws, and destroy drops it together with respond. Voice playback uses one
 * MediaPlayer at a time together with the global AppGlobals.voicePlaying flag.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.GiftWallVOList;
import com.jaltavel.baselibrary.bean.PersonaDynamicSimpleRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter2.PersonaBannerAdapter;
import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.event.DynamicLikeEvent;
import app.util.AppGlobals;
import app.util.ToastUtil;
import com.tencent.imsdk.conversation.CallCheckPrice;
import kotlin.Unit;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import transform.RoundedCornersTransform;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;
import zyxd.ycm.live.ui.activity.AlbumActivity;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.utils.MFGT;
import com.jaltavel.baselibrary.bean.CancelFollow;
import android.content.Intent;

import static app.option.GlideImageKt.loadImage;

public class PersonaController {
    /**
     * Set by showUserInfo, and true only when it was called with own == 0.
     */
    public boolean loaded;
    /**
     * True when showAlbum built a banner with at least one image; release sets it back to false.
     */
    public boolean bannerActive;
    private long userId;
    private Activity activity;
    private PersonaRespond respond;
    /**
     * Only one player exists at a time: playVoice calls stopVoice, which releases the previous
     * player, before it creates a new one.
     */
    private android.media.MediaPlayer voicePlayer;
    /**
     * Sends greetings for sendHello; destroy detaches it.
     */
    private final FindPresenter presenter = new FindPresenter();

    public int getLayoutId() {
        return R.layout.persona_home_activity;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Compares against the cached id of the logged-in user. Elsewhere it is combined with the own
     * flag, where own == 1 also counts as the user's own page.
     */
    private boolean isMine(long id) {
        return id == CacheData.INSTANCE.getMUserId();
    }

    /**
     * A missing view is skipped, and a null value is written as an empty string. The view is
     * returned so callers can change it further, for example its selected state.
     */
    private TextView text(Activity a, int id, CharSequence value) {
        TextView view = a.findViewById(id);
        if (view != null) view.setText(value == null ? "" : value);
        return view;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    private void shown(Activity a, int id, boolean visible) {
        View view = a.findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void initTopView(Activity a, long id, int own) {
        // The edit entry shows when own is 1 or when id is the logged-in user. Its click listener
        // below is set in both cases.
        shown(a, R.id.personaEdit, own == 1 || isMine(id));
        View edit = a.findViewById(R.id.personaEdit);
        if (edit != null) edit.setOnClickListener(v -> MFGT.INSTANCE.gotoEditActivity(a, false));
    }

    public void initBottomView(Activity a, long id, int own) {
        // The bar is only for other users' pages. For example, own = 0 with id equal to the
        // logged-in user gives other = false, so the bar is hidden.
        boolean other = own == 0 && !isMine(id);
        shown(a, R.id.personaBottomBar, other);
        // respond is read at click time, so the chat opens with the latest name and avatar, or
        // with empty strings if no response has arrived yet.
        a.findViewById(R.id.personChatView).setOnClickListener(v -> AppUtil.INSTANCE.startChatActivity(id, respond == null ? "" : respond.getA(), respond == null ? "" : respond.getC()));
        a.findViewById(R.id.personaCallView).setOnClickListener(v -> startCall(a, id));
        a.findViewById(R.id.personaFollow).setOnClickListener(v -> follow(a, id));
        a.findViewById(R.id.personaLikeCount).setOnClickListener(v -> like(a, id));
        a.findViewById(R.id.personaHello).setOnClickListener(v -> sendHello(a, id, "你好"));
    }

    /**
     * Takes the activity again because it may be a new instance, then redraws the like state from
     * the stored response.
     */
    public void refreshOnResume(Activity a) {
        attach(a);
        if (respond != null) showLikeState(a, userId, respond);
    }

    public void updateTitleAlpha(Activity a, int alpha) {
        View title = a.findViewById(R.id.personaTitleBar);
        // mutate() gives this view its own drawable state, so changing the alpha does not change
        // other views that share the same background. The alpha runs from 0 to 255.
        if (title != null) title.getBackground().mutate().setAlpha(alpha);
        TextView name = a.findViewById(R.id.personaTitleName);
        // View alpha is a fraction, so the same value is scaled. For example, 128 becomes about
        // 0.5.
        if (name != null) name.setAlpha(alpha / 255f);
    }

    public void showUserInfo(Activity a, PersonaRespond r, long id, int own) {
        respond = r;
        // loaded ends up true only for own == 0.
        loaded = own == 0;
        text(a, R.id.personaName, r.getA());
        text(a, R.id.personaTitleName, r.getA());
        text(a, R.id.personaAge, String.valueOf(r.getB()));
        text(a, R.id.personaCity, r.getF());
        shown(a, R.id.personaVerified, r.getK());
    }

    public void showAvatar(Activity a, PersonaRespond r, long id) {
        ImageView avatar = a.findViewById(R.id.personaAvatar);
        loadImage(avatar, AppUtil.getUrlPath(a, r.getC()), 0, 0, RoundedCornersTransform.CornerType.ALL, null, false);
    }

    public void showLikeState(Activity a, long id, PersonaRespond r) {
        respond = r;
        TextView like = text(a, R.id.personaLikeCount, r.getLikeCount());
        // The counter shows as selected when the page can't be liked or when getZ() is 1. In both
        // cases like() sends nothing when the page can't be liked.
        like.setSelected(!r.getHomepageCanLike() || r.getZ() == 1);
    }

    public void showTags(Activity a, PersonaRespond r, long id, int own) {
        List<String> tags = new ArrayList<>();
        if (r.getTags() != null) tags.addAll(r.getTags());
        if (r.getBase() != null) {
            for (String joined : new String[]{r.getBase().getF(), r.getBase().getG()}) {
                // Each joined string is split on '#'. For example, "a#b" adds "a" and "b", so with
                // tags ["x"] the text becomes "x · a · b".
                if (!TextUtils.isEmpty(joined)) Collections.addAll(tags, joined.split("#"));
            }
        }
        text(a, R.id.personaTags, TextUtils.join(" · ", tags));
    }

    public void showAlbum(Activity a, PersonaRespond r, long id, int own) {
        RecyclerView banner = a.findViewById(R.id.personaBanner);
        List<String> images = new ArrayList<>();
        // The video cover counts only when both the cover and the video data are present.
        boolean video = r.getVideoCover() != null && r.getVideoData() != null;
        if (video) images.add(r.getVideoCover());
        if (r.getS() != null) images.addAll(r.getS());
        // The avatar is the fallback image only when there is no video cover and no photos, so the
        // banner is never empty while getC() is set.
        if (images.isEmpty() && r.getC() != null) images.add(r.getC());
        banner.setLayoutManager(new LinearLayoutManager(a, RecyclerView.HORIZONTAL, false));
        // The video flag is true exactly when the first image in the list is the video cover.
        banner.setAdapter(new PersonaBannerAdapter(R.layout.persona_banner_item, images, video, 0, this, r));
        bannerActive = !images.isEmpty();
        // Only getS() photos are counted, not the cover or the avatar fallback. For example, with
        // no photos the album label is hidden even though the banner may show the avatar.
        int photos = r.getS() == null ? 0 : r.getS().size();
        text(a, R.id.personaAlbum, "相册 " + photos);
        shown(a, R.id.personaAlbum, photos > 0);
        a.findViewById(R.id.personaAlbum).setOnClickListener(v -> a.startActivity(new Intent(a, AlbumActivity.class)
                .putExtra("userId", id).putExtra("sex", r.getB())));
    }

    public void showDynamics(Activity a, PersonaRespond r, long id, int own) {
        // A null list counts as empty, which gives "动态 0" and a hidden label.
        List<PersonaDynamicSimpleRespond> list = r.getQ3() == null ? Collections.emptyList() : r.getQ3();
        text(a, R.id.personaDynamicCount, "动态 " + list.size());
        shown(a, R.id.personaDynamicCount, !list.isEmpty());
        // The target page is chosen when the click happens: the self page for own == 1 or the
        // logged-in user, otherwise the other-user page.
        a.findViewById(R.id.personaDynamicCount).setOnClickListener(v -> a.startActivity(new Intent(a, own == 1 || isMine(id)
                ? DynamicSelfActivity.class : DynamicOtherActivity.class).putExtra("userId", id).putExtra("nickName", r.getA())));
    }

    public void updateDynamicLike(DynamicLikeEvent event) {
        // The event itself is not read. The view is redrawn from the stored response with own = 0,
        // so only isMine decides between the self and other pages.
        if (activity != null && respond != null) showDynamics(activity, respond, userId, 0);
    }

    public void showGifts(Activity a, PersonaRespond r, long id, int own) {
        text(a, R.id.personaGiftCount, "礼物 " + r.getU());
    }

    public void showGuard(Activity a, PersonaRespond r, long id, int own) {
        // A count of 0 or less writes an empty text.
        text(a, R.id.personaGuard, r.getJ1() > 0 ? "守护 " + r.getJ1() : "");
    }

    public void showVoice(Activity a, PersonaRespond r, long id, int own) {
        // The voice row needs a positive duration and a non-empty audio path. Otherwise it is
        // hidden and no listeners are set.
        boolean has = r.getVoiceTime() > 0 && !TextUtils.isEmpty(r.getO());
        shown(a, R.id.personaVoiceLayout, has);
        if (!has) return;
        TextView length = text(a, R.id.personaVoiceLength, r.getVoiceTime() + "\"");
        ImageView play = a.findViewById(R.id.personaVoicePlay);
        ImageView pause = a.findViewById(R.id.personaVoicePause);
        // One listener serves all three views. It checks isVoicePlaying at click time, so each
        // click switches between starting and stopping playback.
        View.OnClickListener toggle = v -> {
            if (isVoicePlaying()) {
                stopVoice();
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
            } else {
                playVoice(AppUtil.getUrlPath(a, r.getO()));
                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        };
        length.setOnClickListener(toggle);
        pause.setOnClickListener(toggle);
        play.setOnClickListener(toggle);
    }

    private void playVoice(String url) {
        // Releases any previous player first, so two recordings never play at once.
        stopVoice();
        try {
            voicePlayer = new android.media.MediaPlayer();
            voicePlayer.setDataSource(url);
            voicePlayer.setOnCompletionListener(p -> AppGlobals.voicePlaying = false);
            // Preparing is asynchronous, and playback starts from the prepared listener.
            voicePlayer.prepareAsync();
            voicePlayer.setOnPreparedListener(android.media.MediaPlayer::start);
            // The flag is set before playback really starts. If setDataSource throws, this line is
            // skipped and the flag stays false because stopVoice has cleared it.
            AppGlobals.voicePlaying = true;
        } catch (Exception e) {
            AppUtil.showToast("语音播放失败");
        }
    }

    public boolean isVoicePlaying() {
        // Both checks are needed. After completion the player still exists but the flag is false,
        // so the next click plays the recording again.
        return voicePlayer != null && AppGlobals.voicePlaying;
    }

    public void stopVoice() {
        AppGlobals.voicePlaying = false;
        if (voicePlayer != null) {
            // Releasing frees the player's native resources. The field is then set to null so
            // isVoicePlaying returns false.
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    public void showMedals(Activity a, PersonaRespond r) {
        text(a, R.id.personaMedal, r.getV5() > 0 ? "勋章 " + r.getV5() : "");
        // Uses the userId field rather than a parameter, so setUserId must have been called for
        // the right user.
        a.findViewById(R.id.personaMedal).setOnClickListener(v -> a.startActivity(new Intent(a, MedalListActivity.class).putExtra("key_user_id", userId)));
    }

    public void showIntro(Activity a, PersonaRespond r, long id, int own) {
        // An empty intro shows a fixed placeholder sentence.
        text(a, R.id.personaIntro, TextUtils.isEmpty(r.getQ()) ? "这个人很懒，什么都没留下" : r.getQ());
    }

    public void showCharm(Activity a, PersonaRespond r, long id, int own) {
        text(a, R.id.personaCharm, "魅力 " + r.getF1() + "  财富 " + r.getK1());
    }

    public void showBottomBar(Activity a, PersonaRespond r, long id, int own) {
        shown(a, R.id.personaBottomBar, own == 0 && !isMine(id));
        // getW() also decides which branch follow() takes, and follow() flips it after a
        // successful request.
        text(a, R.id.personaFollow, r.getW() ? "已关注" : "关注");
        text(a, R.id.personaHello, r.getAccost() ? "私信" : "打招呼");
    }

    public void showCallButton(Activity a, PersonaRespond r, long id) {
        shown(a, R.id.personaCallView, !isMine(id));
        // A positive price is written per minute. For example, getM() = 20 gives "视频 20金币/分钟".
        text(a, R.id.personaCallView, r.getM() > 0 ? "视频 " + r.getM() + "金币/分钟" : "视频");
    }

    public void showVideo(Activity a, PersonaRespond r, long id, int own) {
        shown(a, R.id.personaVideoTag, r.getVideoData() != null);
    }

    public void showCoReport(Activity a, UserCoReportRes res) {
        text(a, R.id.personaCoReport, res.getB());
        // The row is hidden when the text is empty.
        shown(a, R.id.personaCoReport, !TextUtils.isEmpty(res.getB()));
    }

    public void showFamilyGiftWall(Activity a, long id, String familyId, List<GiftWallVOList> walls) {
        int count = walls == null ? 0 : walls.size();
        text(a, R.id.personaGiftWall, "礼物墙 " + count);
        shown(a, R.id.personaGiftWall, count > 0);
        // The avatar extra comes from respond at click time, and is null if no response is stored.
        a.findViewById(R.id.personaGiftWall).setOnClickListener(v -> a.startActivity(new Intent(a, FamilyGiftWallActivity.class)
                .putExtra("key_user_id", id).putExtra("key_avatar", respond == null ? null : respond.getC())));
    }

    public void startCall(Activity a, long id) {
        // Does nothing without an activity or on the user's own page. The price-check callback's
        // result is ignored.
        if (a == null || isMine(id)) return;
        CallCheckPrice.INSTANCE.callVideo(a, id, 2, free -> Unit.INSTANCE);
    }

    private void follow(Activity a, long id) {
        // The stored follow state chooses between unfollowing and following. Local state and the
        // bottom bar change only in the success callbacks.
        if (respond != null && respond.getW()) {
            ApiRequests.cancelFollow2(a, new CancelFollow(CacheData.INSTANCE.getMUserId(), id), 0, new CallbackAdapter() {
                @Override
                public void onSuccess(Object data, String msg, int code, int type) {
                    if (respond != null) {
                        respond.setW(false);
                        // Redraws with own = 0, so whether the bar shows depends only on isMine.
                        showBottomBar(a, respond, id, 0);
                    }
                }
            });
            return;
        }
        // Follows the single id. The toast appears only on success, and there is no failure
        // handling here.
        ApiRequests.follow(a, new Follow(CacheData.INSTANCE.getMUserId(), Collections.singletonList(id), null), 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                if (respond != null) {
                    respond.setW(true);
                    showBottomBar(a, respond, id, 0);
                }
                ToastUtil.show("关注成功");
            }
        });
    }

    private void like(Activity a, long id) {
        // Ignored until a response is stored, or when the page can't be liked.
        if (respond == null || !respond.getHomepageCanLike()) return;
        // The callback gets the counter and animation views so it can update them when the answer
        // arrives.
        LikeRequestBack back = new LikeRequestBack(this, respond, a.findViewById(R.id.personaLikeCount), a.findViewById(R.id.personaLikeAnim));
        RequestManagerNew.requestLike(new DataLikeRequest(CacheData.INSTANCE.getMUserId(), id, 0, null), back);
    }

    private void sendHello(Activity a, long id, String content) {
        // Greets id with the given text, and the reply handling goes to MsgSendRequestBack.
        presenter.sayHello(new SayHelloInfo(id, 1, null, null, null, content, null, null, null, null), new MsgSendRequestBack(this, a, content));
    }

    /** Reminds [peerId] to pass verification [type]; [okTip] is shown once the server took it. */
    public void inviteVerify(long peerId, int type, String okTip) {
        ApiRequests.requestNoticeAuth(peerId, type, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int source) {
                ToastUtil.show(okTip);
            }
        });
    }

    public void release() {
        // Stops playback and marks the banner inactive, but keeps the activity and response.
        stopVoice();
        bannerActive = false;
    }

    public void destroy() {
        // After this, updateDynamicLike and refreshOnResume do nothing because activity and
        // respond are null.
        release();
        presenter.detachView();
        activity = null;
        respond = null;
    }
}
