/*
 * Starts a MediaPlayer once it is prepared and wires its controls for one of three owners, chosen
 * by kind. Kinds 0 and 1 cast target to one of two quick-match fragments and start only if that
 * fragment's stopped flag is false. They then show the pause button, apply the fragment's mute
 * state and attach a mute-icon listener and a video-size listener bound to this player. Any other
 * kind casts target to VideoPlayActivity and starts playback unconditionally with its own size
 * listener.
 */
package app.callbacks2;

import android.media.MediaPlayer;

import com.talvomex.R;
import com.talvomex.VideoPlayActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    /**
     * Its type must match kind; the cast happens before any try, so a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public VideoPreparedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (kind) {
            case 0: {
                QuickMatchFragment fragment = (QuickMatchFragment) target;
                try {
                    // If the video was marked stopped before preparation finished, the player is
                    // left unstarted.
                    if (!fragment.videoStopped) {
                        mp.start();
                        fragment.setPauseButton();
                        if (fragment.muted)
                            fragment.muteVideo(mp);
                        else
                            fragment.unmuteVideo(mp);

                        // The mute listener is rebuilt for each prepared player so it acts on this
                        // mp, not an earlier one.
                        fragment.rootView.findViewById(R.id.mute_icon).setOnClickListener(new PlayerToggleListener(fragment, mp, 0));
                        mp.setOnVideoSizeChangedListener(new VideoSizeChangeListener(fragment, mp, 0));
                    }
                } catch (Exception e) {

                }
                break;
            }
            case 1: {
                QuickMatchFragment2 fragment = (QuickMatchFragment2) target;
                try {
                    if (!fragment.storyStopped) {
                        mp.start();
                        fragment.showPauseButton();
                        if (fragment.muted)
                            fragment.muteVideo(mp);
                        else
                            fragment.unmuteVideo(mp);

                        fragment.rootView.findViewById(R.id.mute_icon).setOnClickListener(new VoicePlayClickListener(fragment, mp, 0));
                        mp.setOnVideoSizeChangedListener(new VideoSizeChangeListener(fragment, mp, 1));
                    }
                } catch (Exception e) {

                }
                break;
            }
            // No try here, so any exception from start or the listener setup reaches the caller.
            default: {
                VideoPlayActivity fragment = (VideoPlayActivity) target;
                mp.start();
                mp.setOnVideoSizeChangedListener(new VideoSizeListener(fragment));
            }
        }
    }
}
