/*
 * Forwards a switch's new checked state to the NotificationsActivity under one notification
 * setting key. That key is fixed by the type given at construction.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import com.talvomex.NotificationsActivity;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Maps to setting keys: 0 daily, 1 instant, 2 newsletter, 3 partner, 4 visit_sms_alert, 5
     * like_sms_alert, 6 chat_suggest_alert, 7 android_notif. Any other value, negative or above 7,
     * posts summaries_alert.
     */
    public final int type;
    public final NotificationsActivity activity;
    public SettingToggleListener(NotificationsActivity activity, int type) { this.type = type; this.activity = activity; }

    /**
     * The key depends only on type, never on which button fired, so one instance posts the same
     * key for any button it is attached to. The new checked state z is passed on unchanged.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        int type = this.type;
        NotificationsActivity activity = this.activity;
        switch (type) {
            case 0: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("daily", z);
                break;
            }
            case 1: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("instant", z);
                break;
            }
            case 2: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("newsletter", z);
                break;
            }
            case 3: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("partner", z);
                break;
            }
            case 4: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("visit_sms_alert", z);
                break;
            }
            case 5: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("like_sms_alert", z);
                break;
            }
            case 6: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("chat_suggest_alert", z);
                break;
            }
            case 7: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("android_notif", z);
                break;
            }
            // Reached for any type outside 0 to 7.
            default: {
                int defaultValue = NotificationsActivity.DEFAULT_VALUE;
                activity.postNotificationSetting("summaries_alert", z);
                break;
            }
        }
    }
}
