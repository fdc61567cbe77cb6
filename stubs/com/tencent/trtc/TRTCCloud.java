// Stand-in for Tencent TRTC/LiteAV (native libraries): rooms exist in this process only, with no audio or video.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Listener calls arrive on the main thread, as in TRTC. Other members of the room can be fed in
 * through remoteUserEnterRoom / remoteUserLeaveRoom / remoteCustomCmdMsg (the stand-in's input).
 */
public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;

    protected TRTCCloud() {
    }

    /**
     * The context is ignored here.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) instance.handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void notify(java.util.function.Consumer<TRTCCloudListener> call) {
        handler.post(() -> {
            if (listener != null) call.accept(listener);
        });
    }

    /**
     * Always succeeds and ignores the scene, with no check of sdkAppId, userSig or room id. The
     * SDK reports failures through a negative onEnterRoom result.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        this.role = params.role;
        inRoom = true;
        notify(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        remoteUsers.clear();
        notify(l -> l.onExitRoom(0));
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void switchRole(int role) {
        this.role = role;
        notify(l -> l.onSwitchRole(0, ""));
    }

    public void startLocalAudio(int quality) {
        notify(TRTCCloudListener::onMicDidReady);
    }

    public void startLocalAudio() {
        startLocalAudio(2);
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    /**
     * No onUserVoiceVolume callbacks follow, unlike the SDK, which reports volumes at this
     * interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setAudioRoute(int route) {
    }

    /** Only an anchor in a room can send; nobody else is here to receive. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return inRoom && role == TRTCCloudDef.TRTCRoleAnchor;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void switchCamera() {
    }

    /** There is no camera here, so the snapshot is null. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        if (listener != null) handler.post(() -> listener.onSnapshotComplete(null));
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void remoteUserEnterRoom(String userId, boolean audioAvailable, boolean videoAvailable) {
        if (!inRoom || !remoteUsers.add(userId)) return;
        notify(l -> l.onRemoteUserEnterRoom(userId));
        if (audioAvailable) notify(l -> l.onUserAudioAvailable(userId, true));
        if (videoAvailable) notify(l -> l.onUserVideoAvailable(userId, true));
    }

    public void remoteUserLeaveRoom(String userId, int reason) {
        if (!remoteUsers.remove(userId)) return;
        notify(l -> l.onRemoteUserLeaveRoom(userId, reason));
    }

    public void remoteCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        if (inRoom && remoteUsers.contains(userId)) notify(l -> l.onRecvCustomCmdMsg(userId, cmdID, seq, message));
    }
}
