package callbacks;

import tb.DeviceCredentialManager;

/** Answer of saving the log-in password (kind 14): nothing follows either way. */
public final class PasswordSaveCallback implements DeviceCredentialManager.Callback {
    public final int kind;

    public PasswordSaveCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(Exception error) {
    }
}
