package popups;

/**
 * Settings of one in-app notification card: enter and exit animations and how long it stays
 * (ms). kind is the card's position: 2 shows it at the top.
 */
public final class ToastSettings {
    public final int kind;
    public int enterAnimation;
    public int exitAnimation;
    public int duration;

    public ToastSettings(int kind) {
        this.kind = kind;
    }
}
