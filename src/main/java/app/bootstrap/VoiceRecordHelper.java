/*
 * Implements press-to-talk recording. bindRecordButton resets the flags, replaces the recorder and
 * installs a touch listener. A press checks four permissions, requests all of them if any is
 * missing, and otherwise starts the recorder and the overlay. Sliding up past a threshold arms
 * cancellation, and sliding back disarms it. Releasing stops the recorder and hides the overlay,
 * and the recorder's result listener then either cancels the clip or measures its duration and
 * passes the seconds and path to resultCallback. The flags recording, cancelSend, recordDisabled
 * and volumeAnimating carry the gesture across these asynchronous steps.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import java.util.Arrays;
import java.util.List;

import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.PermissionHelper;
import app.util.VoiceRecorder;

import chat.ui.ListUtils;

/**
 * Owns the chat-screen voice recording feature: gesture handling, permission
 * checks, recorder lifecycle and the recording UI overlay.
 */
public class VoiceRecordHelper {

    // Touch state — kept as instance fields so the gesture can be tracked
    // across ACTION_DOWN / MOVE / UP.
    private float touchStartY;
    /**
     * True from startRecording until release, and it gates both stop() and the slide handling.
     */
    private boolean recording;
    private VoiceRecorder recorder;
    /**
     * Set by an upward slide and consumed, then cleared, in onRecordResult.
     */
    private boolean cancelSend;
    /**
     * Set on release so that a permission grant arriving after the finger is lifted does not start
     * recording.
     */
    private boolean recordDisabled;
    /**
     * Guards against restarting the animation on every move event.
     */
    private boolean volumeAnimating;
    private AnimationDrawable volumeAnimation;
    private CallbackIntString resultCallback;

    // ----- Public API --------------------------------------------------------

    /**
     * Wires the press-to-talk button on the given chat activity and creates
     * a fresh recorder. The activity must expose the R.id chatPagePressVoice
     * button and the chat-page-record-voice overlay views.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindRecordButton(final FragmentActivity activity) {
        recording = false;
        cancelSend = false;
        recordDisabled = false;
        LogUtil.log("录音返回路径_longClickRecordVoice");
        // The old recorder is released before a new one is made, so one binding owns only one
        // recorder.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recorder = new VoiceRecorder();
        final TextView btn = activity.findViewById(R.id.chatPagePressVoice);
        // The empty click listener makes the TextView clickable, so its own touch handling
        // consumes ACTION_DOWN and later MOVE and UP events keep reaching the touch listener,
        // which never consumes them itself.
        btn.setOnClickListener(v -> {
        });
        btn.setOnTouchListener((v, event) -> onTouchRecord(btn, activity, v, event));
    }

    /** Clears the disabled and animating flags. */
    public void resetState() {
        recordDisabled = false;
        volumeAnimating = false;
    }

    /** Sets the callback that receives the recorded file path and its duration. */
    public void setResultCallback(CallbackIntString cb) {
        resultCallback = cb;
    }

    // ----- Gesture handling --------------------------------------------------

    private boolean onTouchRecord(final TextView btn, final FragmentActivity activity, final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A blocked press returns before any state changes or permission checks.
                if (CommonUtil.isRecordBlocked()) {
                    return false;
                }
                // Cleared so that this press can start recording even after an earlier release set
                // the flag.
                recordDisabled = false;
                touchStartY = event.getY();
                btn.setText("松开结束");
                checkPermissionsAndStart(activity);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // While recording is locked, the release is ignored and a running recorder keeps
                // going.
                if (AppGlobals.recordLocked) {
                    return false;
                }
                // Must be set here so that a permission result arriving later is turned away by
                // startRecording.
                recordDisabled = true;
                volumeAnimating = false;
                btn.setText("按住说话");
                // Stops a started recorder on every release, cancelled or not. Discarding a cancelled
                // clip is decided in onRecordResult.
                if (recording) {
                    recorder.stop();
                }
                recording = false;
                hideRecordUi(activity);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (AppGlobals.recordLocked || !recording) {
                    return false;
                }
                // Y grows downward. Starting at 500, a move to 380 gives -120, which shows the
                // cancel hint, while a move to 420 gives -80 and resumes the normal view.
                if (event.getY() - touchStartY < -100) {
                    showCancelHint(activity);
                } else {
                    // Sliding back below the threshold disarms cancellation before release.
                    cancelSend = false;
                    LogUtil.log("录音返回路径_ACTION_MOVE:" + recording);
                    resumeRecordingUi(activity);
                }
                break;
            }
        }
        return false;
    }

    private void showCancelHint(Activity activity) {
        cancelSend = true;
        volumeAnimating = false;
        // Clearing volumeAnimating first lets resumeRecordingUi restart the animation if the
        // finger slides back.
        stopVolumeAnimation();
        ImageView voiceIcon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        voiceIcon.setImageResource(R.mipmap.comyuai_ic_volume_dialog_cancel);
        TextView voiceTip = activity.findViewById(R.id.chatPageRecordVoiceTips);
        voiceTip.setText("松开手指,取消发送");
    }

    // ----- Recorder callbacks ------------------------------------------------

    private void onRecordCallback(String path, int second) {
        if (resultCallback != null) {
            LogUtil.debug("录音返回路径_回调");
            resultCallback.onCallback(second, path);
        }
    }

    private void onRecordResult(FragmentActivity activity, String path) {
        volumeAnimating = false;
        // A cancelled clip is discarded here, and hiding is skipped because the release has
        // already hidden the overlay.
        if (cancelSend) {
            cancelSend = false;
            recorder.cancel();
            return;
        }
        if (path != null) {
            LogUtil.debug("录音返回路径_" + path + "_" + cancelSend);
            // The duration is measured asynchronously, and the callback receives the seconds first
            // and the path second.
            CommonUtil.getVoiceDuration(path, second -> onRecordCallback(path, second));
        }
        hideRecordUi(activity);
    }

    // ----- UI --------------------------------------------------------------

    private void showRecordingUi(Activity activity) {
        // Repeated calls while the animation runs do nothing.
        if (volumeAnimating) {
            return;
        }
        volumeAnimating = true;
        activity.findViewById(R.id.chatPageRecordVoiceParent).setVisibility(View.VISIBLE);
        LogUtil.log("播放背景动图啊");
        ImageView voiceIcon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        voiceIcon.setImageResource(R.drawable.comyuai_chat_recording_volume);
        // The cast relies on the recording drawable resource being an AnimationDrawable.
        volumeAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        volumeAnimation.start();
        TextView voiceTip = activity.findViewById(R.id.chatPageRecordVoiceTips);
        voiceTip.setText("手指上滑,取消发送");
    }

    private void hideRecordUi(Activity activity) {
        // The start position is reset so that the next press records a fresh baseline.
        touchStartY = 0.0F;
        stopVolumeAnimation();
        View parent = activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    private void stopVolumeAnimation() {
        volumeAnimating = false;
        if (volumeAnimation != null) {
            if (volumeAnimation.isRunning()) {
                volumeAnimation.stop();
            }
            volumeAnimation = null;
        }
    }

    /**
     * Duplicates showRecordingUi; it is reached after showCancelHint has cleared volumeAnimating,
     * so returning from the cancel zone restores the animation.
     */
    private void resumeRecordingUi(FragmentActivity activity) {
        if (volumeAnimating) {
            return;
        }
        volumeAnimating = true;
        activity.findViewById(R.id.chatPageRecordVoiceParent).setVisibility(View.VISIBLE);
        LogUtil.log("播放背景动图啊");
        ImageView voiceIcon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        voiceIcon.setImageResource(R.drawable.comyuai_chat_recording_volume);
        volumeAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        volumeAnimation.start();
        TextView voiceTip = activity.findViewById(R.id.chatPageRecordVoiceTips);
        voiceTip.setText("手指上滑,取消发送");
    }

    // ----- Permissions / record start ----------------------------------------

    private void startRecording(FragmentActivity activity) {
        // Blocks starts that arrive after release, such as a delayed permission grant.
        if (recordDisabled) {
            return;
        }
        if (!recording) {
            recording = true;
            showRecordingUi(activity);
        }
        // The listener is replaced on every start so that it captures the current activity.
        recorder.setOnResultListener(path -> onRecordResult(activity, path));
        recorder.start(activity);
    }

    private void checkPermissionsAndStart(FragmentActivity activity) {
        List<String> required = Arrays.asList(
                "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        // The first missing permission triggers a request for all four and returns, leaving the
        // start to onPermissionResult.
        for (String p : required) {
            if (!ListUtils.hasPermission(activity, p)) {
                PermissionHelper.requestPermissions(activity,
                        result -> onPermissionResult(activity, result),
                        "android.permission.MODIFY_AUDIO_SETTINGS",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
                return;
            }
        }
        startRecording(activity);
    }

    private void onPermissionResult(FragmentActivity activity, int success) {
        // Only a result of 1 starts recording, and any other value is ignored with no feedback.
        if (success == 1) {
            startRecording(activity);
        }
    }
}
