/*
 * Starts playback as soon as the player reports a video size, hiding the activity's progress bar
 * first; the reported width and height are not used.
 */
package app.callbacks2;

import android.media.MediaPlayer;
import android.view.View;

import com.talvomex.VideoPlayActivity;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	public final VideoPlayActivity activity;
	public VideoSizeListener(VideoPlayActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		activity.progressBar.setVisibility(View.GONE);
		mediaPlayer.start();
	}
}
