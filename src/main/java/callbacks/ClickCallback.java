package callbacks;

/** Told when a QR or dialog step ends; the flag says whether it ended positively. */
public interface ClickCallback {
    void onClick(boolean positive);
}
