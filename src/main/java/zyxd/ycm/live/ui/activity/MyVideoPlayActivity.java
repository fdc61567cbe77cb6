/*
 * Plays one video full screen from the path and start position passed in the intent, streaming it
 * through the URL returned by the ProxyCache. Playback waits for preparation and seeks to the
 * position. Only after the seek finishes does it loop at half volume, and a tap closes the page.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.VideoView;

import com.dravario.ku.R;

import app.video.ProxyManager;

import app.video.ProxyCache;

import zyxd.ycm.live.base.BaseActivity;

public class MyVideoPlayActivity extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.comyuai_video_page_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {

        Intent intent = getIntent();

        String path = intent.getStringExtra("path");

        // Milliseconds handed to seekTo; defaults to 0, the start of the clip.
        int position = intent.getIntExtra("position",0);


        ProxyCache proxy = ProxyManager.getInstance().getProxy(this);
        // Without a proxy the view gets no path and no click listener.
        if (proxy == null) {
            return;
        }

        String proxyUrl = proxy.getProxyUrl(path);

        VideoView videoView = findViewById(R.id.videoPagePlayer);

        videoView.setVideoPath(proxyUrl);

        videoView.setOnPreparedListener(mp -> {

            mp.seekTo(position);

            // Looping, start and volume wait for the seek, so playback begins at the requested
            // position rather than at 0.
            mp.setOnSeekCompleteListener(mp1 -> {
                mp.setLooping(true);
                videoView.start();
                mp.setVolume(0.5f, 0.5f);
            });

        });

        videoView.setOnClickListener(v -> finish());
    }
}
