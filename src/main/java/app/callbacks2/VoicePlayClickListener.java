/*
 * Click listener that mutes or unmutes the given MediaPlayer through its QuickMatchFragment2 host.
 */
package app.callbacks2;

import android.media.MediaPlayer;
import android.view.View;

public final class VoicePlayClickListener implements View.OnClickListener {

    public final int kind;
    public final MediaPlayer player;
    public final QuickMatchFragment2 host;

    public VoicePlayClickListener(QuickMatchFragment2 host, MediaPlayer player, int kind) {
        this.kind = kind;
        this.host = host;
        this.player = player;
    }
    @Override
    public final void onClick(View v) {
        try {
            // The host's muted flag decides the direction, and the listener keeps no state of its
            // own. Clicks alternate only if muteVideo and unmuteVideo update that flag. Any
            // exception leaves the sound as it was.
            if (this.host.muted) {
                this.host.unmuteVideo(this.player);
            } else {
                this.host.muteVideo(this.player);
            }
        } catch (Exception ignored) {

        }
    }
}
