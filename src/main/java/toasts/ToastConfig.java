package toasts;

import popups.ToastSettings;

/** The settings a NotificationToast is shown with. */
public final class ToastConfig {
    public final ToastSettings settings;

    public ToastConfig(ToastSettings settings) {
        this.settings = settings;
    }
}
