package app.util;

import android.content.Context;

/** The chat's press-to-talk recorder: takes of the shared recorder engine (chat.ui.VoiceRecorder), reported by file. */
public class VoiceRecorder {

    public interface OnResultListener {
        /** The finished take's file, or null when recording failed. */
        void onResult(String path);
    }

    private final chat.ui.VoiceRecorder.Engine engine = chat.ui.VoiceRecorder.getInstance().engine();
    private OnResultListener listener;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    /** Starts a take; a take already running goes on. */
    public void start(Context context) {
        if (engine.isRecording()) return;
        engine.startRecording(cancelled -> {
            if (listener != null) listener.onResult(cancelled ? null : engine.filePath());
        }, 0);
    }

    /** Ends the take and hands its file to the listener. */
    public void stop() {
        engine.stopRecording();
    }

    /** Drops the last take: stops recording without a result and deletes its file. */
    public void cancel() {
        engine.release();
        engine.discard();
    }

    public void release() {
        listener = null;
        cancel();
    }
}
