package callbacks;

import tb.f_2;

/** Answer of saving the log-in password (kind 14): nothing follows either way. */
public final class PasswordSaveCallback implements f_2.Callback {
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
