package app.data;

/**
 * One pushed action (message, suggest, mutual, contact, superlike) from the user myId; the
 * store keeps each pair once, so a repeated push is not counted twice.
 */
public final class ActionRequest {
    public final int status;
    public String type;
    public String myId;

    public ActionRequest(int status) {
        this.status = status;
    }
}
