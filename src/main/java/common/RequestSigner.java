package common;

/**
 * One entry of ActionHandler's to-string chain (kind 0): a value and the next entry. The head
 * entry holds no value; kind is the number it was made with.
 */
public final class RequestSigner {
    public final int kind;
    public Object value;
    public Object next;

    public RequestSigner(int kind) {
        this.kind = kind;
    }
}
