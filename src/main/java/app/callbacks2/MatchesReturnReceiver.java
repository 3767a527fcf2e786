/*
 * Handles a broadcast for SettingsFragment in one of two ways chosen by mode. Modes 0 and 1 act
 * alike: the receiver unregisters itself, sends "open-matches" restricted by setPackage, then
 * calls onBackPressed on the fragment's activity. Any other mode reloads settings.
 */
package app.callbacks2;

/**
 * Receiver for {@link SettingsFragment}: modes 0 and 1 unregister it, broadcast
 * "open-matches" and go back; other modes reload the settings.
 */
public final class MatchesReturnReceiver extends android.content.BroadcastReceiver {

    public final int mode;
    public final SettingsFragment host;

    public MatchesReturnReceiver(SettingsFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onReceive(android.content.Context context, android.content.Intent intent) {
        switch (mode) {
            case 0:
                // Any exception, such as unregisterReceiver rejecting an unregistered receiver or
                // a null activity, silently skips the remaining steps.
                try {
                    host.getActivity().unregisterReceiver(this);
                    host.getActivity().sendBroadcast(
                            new android.content.Intent("open-matches")
                                    .setPackage("com.talvomex")
                    );
                    host.getActivity().onBackPressed();
                } catch (Exception e3) {

                }
                break;
            case 1:
                try {
                    host.getActivity().unregisterReceiver(this);
                    host.getActivity().sendBroadcast(
                            new android.content.Intent("open-matches")
                                    .setPackage("com.talvomex")
                    );
                    host.getActivity().onBackPressed();
                } catch (Exception e3) {

                }
                break;
            default:
                // Cleared before fetchSettings runs, so the flag is already false during that
                // call.
                host.fromCache = false;
                host.fetchSettings();
                break;
        }
    }
}
