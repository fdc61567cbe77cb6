/*
 * Shows a profile page's media carousel, where each item is an image path or, when firstIsVideo is
 * set, a video path at position 0. Image items load into a picture view and open a previewer on
 * click. The video item shows its cover image, then plays muted in a loop through a proxy URL and
 * hides the cover once frames render. Tapping the playing video builds a VideoPageData from the
 * persona model and opens the full video page. The persona and the controller may be null:
 * previews then fall back to a plain photo viewer, and a video tap opens nothing.
 */
package app.adapter2;

import app.login.PersonaController;
import app.login.VideoPageOpener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.VideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.util.ArrayList;
import java.util.List;

import app.video.ProxyManager;

import app.video.ProxyCache;

import app.util.ActionHandler;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.util.UserSession;

import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.view.MyImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.SystemUtil;

/**
 * 个人主页轮播
 */
public class PersonaBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * When true, the item at position 0 is bound as video and every other item as an image.
     */
    private boolean firstIsVideo;
    private int bannerStyle;
    /**
     * Profile data used for image previews and for the video page; may be null.
     */
    private PersonaRespond persona;
    /**
     * Supplies the viewed user's ID and the bannerActive flag; every use is null-checked.
     */
    private PersonaController personaState;

    public PersonaBannerAdapter(int layoutResId, List<String> data, boolean firstIsVideo, int bannerStyle, PersonaController state, PersonaRespond model) {
        super(layoutResId, data);

        this.bannerStyle = bannerStyle;
        this.firstIsVideo = firstIsVideo;

        LogUtil.logInfo("个人主页：PersonaBannerAdapter");

        personaState = state;

        persona = model;
    }

    @Override
    protected void convert(BaseViewHolder s, String item) {
        LogUtil.logInfo("个人主页：convert:" + getItemPosition(item) + " " + item);
        if (firstIsVideo) {
            // Only position 0 is treated as video. For example, with firstIsVideo set and three
            // items, position 0 plays, and positions 1 and 2 are bound as images with bl true.
            if (getItemPosition(item) == 0) {
                bindVideo(s, item);
            } else {
                bindImage(s, item, true);
            }
        } else {
            bindImage(s, item, false);
        }
    }

    /**
     * bl marks that the list starts with a video, so the click handler drops that entry from the
     * preview list.
     */
    private void bindImage(BaseViewHolder helper, String item, boolean bl) {
        // The item is resolved to a full URL through AppUtil.getUrlPath, whereas bindVideo loads
        // its cover from the raw path.
        String ivUrl = AppUtil.getUrlPath(AppContext.getContext(), item);
        MyImageView iv = helper.getView(R.id.personaBannerPic);
        iv.setVisibility(View.VISIBLE);
        ImageLoader.loadRectImage(iv, ivUrl);

        // A recycled holder may have been the video row, so the pause icon and video view are
        // hidden here.
        ImageView videoPause = helper.getView(R.id.personaBannerVideoPause);
        videoPause.setVisibility(View.GONE);
        FixedTextureVideoView video = helper.getView(R.id.personaBannerVideo);
        video.setVisibility(View.GONE);
        iv.setOnClickListener(v -> onImageClick(item, bl, v));
    }

    private void onImageClick(String item, boolean bl, View v) {
        if (personaState != null) {
            personaState.bannerActive = true;
        }

        // A copy of the adapter data, so removing the video entry does not change the carousel's
        // own list.
        List<String> picList = new ArrayList<>(getData());
// 当前点击图片的位置
        int position = getItemPosition(item);
// 视频不要传过去 , 去掉第一个
        if (bl) {
            picList.remove(0);
            // Example: for data [video, a, b], a click on b gives position 2 minus 1, so it
            // becomes index 1 in the list [a, b].
            position--;
        }

        // With both persona and controller present, the profile previewer also gets
        // persona.getB(), the user ID, the image data and ActionHandler(9). Otherwise only the
        // paths and the index reach the plain previewer.
        if (persona != null && personaState != null) {
            CommonUtil.previewPersonaImages(
                    picList,
                    position,
                    persona.getB(),
                    personaState.getUserId(),
                    persona.getImgData(),
                    new ActionHandler(9));
        } else {
            CommonUtil.previewPhotos(picList, position);
        }
    }

    private void bindVideo(BaseViewHolder holder, String item) {
        MyImageView iv = holder.getView(R.id.personaBannerPic);
        iv.setVisibility(View.VISIBLE);
        // The cover is loaded from the video path itself and stays visible until rendering starts.
        ImageLoader.loadRectImage(iv, item);

        ImageView videoPause = holder.getView(R.id.personaBannerVideoPause);
        FixedTextureVideoView video = holder.getView(R.id.personaBannerVideo);
        if (personaState != null) personaState.bannerActive = true;
        setupVideo(AppContext.getContext(), video, item, videoPause, iv);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupVideo(
            Context ctx,
            FixedTextureVideoView videoView,
            String videoPath,
            ImageView videoPause,
            MyImageView iv) {

        // On these early returns, the cover stays visible and no player listeners are attached.
        if (videoView == null) return;

        if (TextUtils.isEmpty(videoPath)) return;

        // Paths not containing "url" are resolved through DataUtil.getPicPath first. Paths
        // containing it go to the proxy unchanged.
        if (!videoPath.contains("url")) {
            videoPath = DataUtil.getPicPath(ctx, videoPath);
        }

        // Playback goes through the proxy's URL for the path; without a proxy, nothing plays.
        ProxyCache proxyCache = ProxyManager.getInstance().getProxy(ctx);
        if (proxyCache == null) return;
        String url = proxyCache.getProxyUrl(videoPath);
        // Sizes the view to the full screen width and 375 dp high. onVideoSizeChanged reapplies
        // the same size.
        videoView.setFixedSize(SystemUtil.getWidthPx(AppContext.getContext()),
                CommonUtil.dp2px(375.0F));
        videoView.setVideoPath(url);
        videoView.requestFocus();

        videoView.setVisibility(View.VISIBLE);

        // Returning true tells MediaPlayer the error was handled, so no completion callback
        // follows the stop.
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(videoView, mp, what, extra));
        // The loop, mute, info, touch and size listeners are set up only once the player is
        // prepared.
        videoView.setOnPreparedListener(mp -> onVideoPrepared(videoPause, iv, videoView, ctx, mp));
    }

    private static boolean onVideoError(FixedTextureVideoView videoView, MediaPlayer mp, int what, int extra) {
        videoView.stopPlayback();
        return true;
    }

    /**
     * Acts only on ACTION_UP but returns true on every path, so the view consumes the whole
     * gesture.
     */
    private boolean onVideoTouch(FixedTextureVideoView videoView, Context ctx, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            FragmentActivity activity = AppContext.getCurrentActivity();
            if (activity == null) {
                return true;
            }

            videoView.getCurrentPosition(); // 获取当前播放的视频位置

            // Set before the persona check, so the flag is raised even when no video page opens.
            PersonaHomePageData.getInstance().setClickVideo(true);

            if (persona != null) {

                String status = persona.getF();

                // The status must equal this exact literal; an empty or null status counts as
                // offline.
                boolean isOnline = !TextUtils.isEmpty(status) && status.equals("在线");

                // Stays 0 when there is no controller.
                long personId = 0;

                if (personaState != null) {
                    personId = personaState.getUserId();
                }

                // Example: with getCallGiveGold() 50, getM() 30 and different user IDs, this is
                // true. When the viewed ID equals the logged-in ID, it is false whatever the
                // amounts.
                boolean showCallVideoBtn = persona.getCallGiveGold() >= persona.getM() && UserSession.Instance.getUserId() != personId;

                String videoCoverThumb = CommonUtil.formatThumbUrl(persona.getVideoCoverThumb());

                // The arguments are positional, so their order must match the VideoPageData
                // constructor.
                VideoPageData videoPageData = new VideoPageData(
                        personId,
                        persona.getL(),
                        persona.getA(),
                        persona.getVideoCover(),
                        videoCoverThumb,
                        persona.getM(),
                        showCallVideoBtn,
                        persona.getZ() > 0,
                        isOnline,
                        persona.getVideoData()
                );

                // The page opens from the current activity, while tracking uses the context given
                // to setupVideo.
                VideoPageOpener.getInstance().openVideoPage(activity, videoPageData);
                AppUtil.trackEvent(ctx, "click_VideoCover_InHP");

            }

        }

        return true;
    }

    private void onVideoPrepared(ImageView videoPause, MyImageView iv, FixedTextureVideoView videoView, Context ctx, MediaPlayer mp) {


        // Looping, start and mute share one try, so a failure is only printed and listener
        // registration below still runs.
        try {
            mp.setLooping(true); // 循环播放
            mp.start();
            // Volume is set to zero right after start, so the carousel preview plays silently.
            mp.setVolume(0f, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mp.setOnInfoListener((player, what, extra) -> onVideoInfo(videoPause, iv, player, what, extra));
        // The touch listener is attached only after preparation, so taps before then do not open
        // the video page.
        videoView.setOnTouchListener((v, event) -> onVideoTouch(videoView, ctx, v, event));

        mp.setOnVideoSizeChangedListener((player, width, height) -> onVideoSizeChanged(videoView, player, width, height));
    }

    private static boolean onVideoInfo(ImageView videoPause, MyImageView iv, MediaPlayer mp, int what, int extra) {
        // The cover and pause icon are hidden only when the first frame renders, so the cover
        // shows until real frames appear.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoPause.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Pauses, reapplies the fixed full-width, 375 dp size, redraws and resumes, so the view keeps
     * its size whatever dimensions the stream reports.
     */
    private static void onVideoSizeChanged(FixedTextureVideoView videoView, MediaPlayer mp, int width, int height) {
        mp.pause();
        videoView.setFixedSize(SystemUtil.getWidthPx(AppContext.getContext()), CommonUtil.dp2px(375.0F));
        videoView.invalidate();

        mp.start();
    }


}
