/*
 * Starts or holds a quick-match video once the player reports its size, then binds the mute icon
 * to a toggle listener. Mode 0 expects a QuickMatchFragment and any other mode expects a
 * QuickMatchFragment2. The cast runs outside the try, so a mismatched fragment throws.
 */
package app.callbacks2;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.talvomex.R;

public final class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
	  
	public final Fragment fragment;
	public final MediaPlayer player;
	public final int mode;
	
	public VideoSizeChangeListener(Fragment f, MediaPlayer player, int id){
		mode = id;
		fragment = f;
		this.player = player;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer p1, int w, int h){
		
		switch(mode){
		case 0:
			QuickMatchFragment qmatch = (QuickMatchFragment)fragment;
			MediaPlayer vp = player;
			try{
				// Playback starts only if the user has not stopped it, and the fragment's stored
				// mute state is reapplied to this player.
				if(!qmatch.videoStopped){
					p1.start();
					qmatch.setPauseButton();
					if(qmatch.muted)
						qmatch.muteVideo(p1);
					else 
						qmatch.unmuteVideo(p1);
				}
				// The toggle is given the player passed at construction, not p1, and it is rebound
				// on every size change.
				qmatch.rootView.findViewById(R.id.mute_icon).setOnClickListener(new PlayerToggleListener(qmatch, vp, 1));
			}catch(Exception e){}
			break;
		default:
			QuickMatchFragment2 qmatch2 = (QuickMatchFragment2)fragment;
			MediaPlayer voicePlay = player;
			
			try{
				if(!qmatch2.storyStopped){
					p1.start();
					qmatch2.showPauseButton();
					if(qmatch2.muted) qmatch2.muteVideo(p1);
					else qmatch2.unmuteVideo(p1);
				}
				
				qmatch2.rootView.findViewById(R.id.mute_icon).setOnClickListener(new VoicePlayClickListener(qmatch2, voicePlay, 1));
			}catch(Exception ex){}
		}
		
	}

	
}
