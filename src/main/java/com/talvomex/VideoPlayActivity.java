/*
 * Shows a pop-up that plays the video file named by the launch extra "video_path". Playback starts
 * right away and the progress view is made visible. The view is kept in a field, where the
 * prepared and completion listeners built with this activity can reach it. Back and the close
 * button leave with a slide-out animation.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import app.callbacks2.CompletionHandler;
import app.callbacks2.VideoPreparedListener;
import app.callbacks2.ViewClickHandler;

public class VideoPlayActivity extends Activity {
    public static final int defaultFlags = 0;

    public View progressBar;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.old_explainer_video_popup);
        findViewById(R.id.close_popup).setOnClickListener(new ViewClickHandler(this, 8));

        VideoView videoView = (VideoView) findViewById(R.id.explainer_video);
        progressBar = findViewById(R.id.video_progress);

        // getExtras() must be present on the launch intent, because it is read without a check.
        videoView.setVideoPath(getIntent().getExtras().getString("video_path"));
        videoView.start();
        progressBar.setVisibility(View.VISIBLE);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, 2));
        videoView.setOnCompletionListener(new CompletionHandler(this, 2));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Video player");
        super.onResume();
    }
}
