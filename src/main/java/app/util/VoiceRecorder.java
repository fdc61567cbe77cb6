package app.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/** The chat's press-to-talk recorder: one AAC take at a time into the cache folder. */
public class VoiceRecorder {

    public interface OnResultListener {
        /** The finished take's file, or null when recording failed. */
        void onResult(String path);
    }

    private MediaRecorder recorder;
    private String path;
    private OnResultListener listener;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    /** Starts a take; a take already running goes on. */
    public void start(Context context) {
        if (recorder != null) return;
        File file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getPath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            if (listener != null) listener.onResult(null);
            return;
        }
        recorder = r;
        path = file.getPath();
    }

    /** Ends the take and hands its file to the listener. */
    public void stop() {
        MediaRecorder r = recorder;
        if (r == null) return;
        recorder = null;
        boolean ok = true;
        try {
            r.stop();
        } catch (Exception e) {
            ok = false;
        }
        r.release();
        if (listener != null) listener.onResult(ok ? path : null);
    }

    /** Drops the last take: stops recording and deletes its file. */
    public void cancel() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r != null) {
            try {
                r.stop();
            } catch (Exception ignored) {
            }
            r.release();
        }
        if (path != null) new File(path).delete();
        path = null;
    }

    public void release() {
        listener = null;
        cancel();
    }
}
