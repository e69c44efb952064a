/*
 * Plays the video at the address in the "url" intent extra, using the platform VideoView with a
 * standard MediaController. If the extra is missing or empty, the view is left idle and playback
 * never starts.
 */
package com.lanvelio.headline.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanvelio.headline.R;

/**
 * 视频播放: plays the video at the "url" extra.
 */
public class Vitamio2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitamio);
        VideoView videoView = (VideoView) findViewById(R.id.av_vv_video);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
