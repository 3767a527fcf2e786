package app.callbacks2;

/**
 * Runnable that passes the "id" extra of an intent to {@link com.talvomex.OldBaseActivity}:
 * mode 0 calls {@code requestOnlineChat}, other modes call {@code requestMessageSend}.
 */
public final class ActivityIntentRunner implements Runnable {

    public final int mode;
    public final com.talvomex.OldBaseActivity activity;
    public final android.content.Intent intent;

    public ActivityIntentRunner(com.talvomex.OldBaseActivity activity, android.content.Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The "id" extra is read from the intent given here, while the name and image come from the
     * activity's own launch intent; missing extras throw a NullPointerException.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The literal "viewprofile" is passed as the second argument of the chat request.
                activity.requestOnlineChat(intent.getExtras().getString("id"), "viewprofile");
                break;
            default:
                activity.requestMessageSend(intent.getExtras().getString("id"), activity.getIntent().getExtras().getString("vname"), activity.getIntent().getExtras().getString("image"));
                break;
        }
    }
}
