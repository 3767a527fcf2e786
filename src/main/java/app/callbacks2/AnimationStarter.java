/*
 * Runnable that starts a SettingsFragment2's stored animation on that fragment's animatedView,
 * reading the fragment from the holder when it runs rather than when it is built.
 */
package app.callbacks2;

import holder.HolderWrapper;

public final class AnimationStarter implements Runnable {

    public final int kind;
    public final HolderWrapper holder;

    public AnimationStarter(HolderWrapper holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Every kind takes the same path; holder.value must be a SettingsFragment2 by the time
        // this runs, or the cast throws.
        switch (this.kind) {
            case 0 : {
                SettingsFragment2 fragment = (SettingsFragment2) this.holder.value;
                fragment.animatedView.startAnimation(fragment.animation);
                break;
            }
            default: {
              SettingsFragment2 fragment = (SettingsFragment2) this.holder.value;
              fragment.animatedView.startAnimation(fragment.animation);
              break;
            }
        }
    }
}
