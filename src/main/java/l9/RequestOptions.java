package l9;

/**
 * Which platform value ResponseDispatcher's version component reads: 5 target SDK, 6 minimum SDK,
 * 7 form factor, any other the installer package.
 */
public final class RequestOptions {
    public final int type;

    public RequestOptions(int type) {
        this.type = type;
    }
}
