/*
 * Plays a video file through a MediaPlayer drawn on this TextureView, and can force a fixed
 * measured size. A player needs both a path and a surface, so openVideo runs from setVideoPath and
 * from onSurfaceTextureAvailable, and whichever comes second creates the player. Playback calls
 * act only once prepared is set. Calling start before that records playWhenReady, so the prepared
 * callback starts playing. When the surface is destroyed the player is released but the path
 * stays, so a new surface reopens the video from the beginning.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean playWhenReady;
    private int fixedWidth;
    private int fixedHeight;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; then they replace whatever the parent asked for.
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Kept so that every new player created by openVideo gets the last volume.
     */
    private float volumeLeft = 1f, volumeRight = 1f;

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) player.setVolume(left, right);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path never autoplays; start must be called again.
        playWhenReady = false;
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) return;
        // Any earlier player is released first, so only one exists at a time.
        releasePlayer();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setVolume(volumeLeft, volumeRight);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(mp);
            if (playWhenReady) mp.start();
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(mp);
        });
        // With no error listener this returns false, and MediaPlayer then calls the completion
        // listener.
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // The player stays assigned but unprepared, so the playback methods leave it alone
            // until the next openVideo.
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        playWhenReady = true;
        if (player != null && prepared) player.start();
    }

    public void pause() {
        // Clearing playWhenReady also stops a pending prepare from starting playback.
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    public void pausePlayback() {
        pause();
    }

    public void resumePlayback() {
        start();
    }

    public void stopPlayback() {
        playWhenReady = false;
        releasePlayer();
    }

    public void release() {
        stopPlayback();
        // Without a path, a later surface does not reopen the video.
        path = null;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 until preparation finishes.
        return player != null && prepared ? player.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (player != null && prepared) player.seekTo(Math.max(0, msec));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    private void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        // Cleared even when there is no player, so every later call waits for a fresh prepare.
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
