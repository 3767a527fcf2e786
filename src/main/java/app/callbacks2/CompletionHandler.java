/*
 * Reacts when media playback finishes, with mode choosing the action. Mode 0 stops the story video
 * on a QuickMatchFragment, mode 1 hides the story on a QuickMatchFragment2, and any other mode
 * leaves a VideoPlayActivity through back.
 */
package app.callbacks2;

public final class CompletionHandler implements android.media.MediaPlayer.OnCompletionListener {
    public final int mode;
    /**
     * Held as Object, so the cast in onCompletion must match the mode passed with it.
     */
    public final java.lang.Object target;

    public CompletionHandler(java.lang.Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    public final void onCompletion(android.media.MediaPlayer mp) {
        int i = this.mode;
        java.lang.Object obj = this.target;
        switch (i) {
            case 0:
                QuickMatchFragment quickMatchFragment = (QuickMatchFragment) obj;
                quickMatchFragment.getClass();
                // Any exception from ending the story is swallowed, so the completion callback
                // itself never throws.
                try {
                    quickMatchFragment.stopStoryVideo("complete");
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                QuickMatchFragment2 quickMatchFragment2 = (QuickMatchFragment2) obj;
                quickMatchFragment2.getClass();
                try {
                    quickMatchFragment2.hideStory("complete");
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                ((com.talvomex.VideoPlayActivity) obj).onBackPressed();
                return;
        }
    }
}
