package x0;

import java.util.List;

/** A request for saved credentials: the kinds of credential asked for. */
public final class SavedCredentialRequest {
    public final List<SavedPasswordOption> options;

    public SavedCredentialRequest(List<SavedPasswordOption> options) {
        this.options = options;
    }
}
