package x0;

import java.util.List;

/** A request for saved credentials: the kinds of credential asked for. */
public final class SavedCredentialRequest {
    public final List<r_2> options;

    public SavedCredentialRequest(List<r_2> options) {
        this.options = options;
    }
}
