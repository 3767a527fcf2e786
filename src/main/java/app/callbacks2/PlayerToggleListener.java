/*
 * Toggles sound on a QuickMatchFragment video. Each click reads the fragment's muted flag, then
 * calls unmuteVideo if the flag is set, else muteVideo, passing the player captured at
 * construction. Both switch branches run the same code, so mode does not change behaviour.
 * Exceptions from either call are swallowed.
 */
package app.callbacks2;

import android.media.MediaPlayer;
import android.view.View;

public final class PlayerToggleListener implements View.OnClickListener {
    public final int mode;
    public final QuickMatchFragment controller;
    public final MediaPlayer player;

    public PlayerToggleListener(QuickMatchFragment controller, MediaPlayer player, int i) {
        this.mode = i;
        this.controller = controller;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other mode take identical steps.
        switch (mode) {
            case 0: {
                QuickMatchFragment controller = this.controller;
                boolean muted;
                try {
                    // Reading the field throws only if controller is null. The click then ends
                    // without touching the player.
                    muted = controller.muted;
                } catch (Exception ex) {
                    return;
                }
                MediaPlayer player = this.player;
                try {
                    if (muted) {
                        controller.unmuteVideo(player);
                    } else {
                        controller.muteVideo(player);
                    }
                } catch (Exception exception) {
                }
                return;
            }
            default: {
                QuickMatchFragment controller2 = this.controller;
                boolean muted;
                try {
                    muted = controller2.muted;
                } catch (Exception ex) {
                    return;
                }
                MediaPlayer player = this.player;

                try {
                    if (muted) {
                        controller2.unmuteVideo(player);
                    } else {
                        controller2.muteVideo(player);
                    }
                } catch (Exception exception2) {

                }
                return;
            }
        }
    }
}
