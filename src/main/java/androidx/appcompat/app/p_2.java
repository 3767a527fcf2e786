package androidx.appcompat.app;

/**
 * What the sign-up screens touch before setContentView, as the obfuscated AppCompat code read
 * AppCompatDelegate's static state to load it first. The read only loads this class: a holds no
 * start-up work (none is needed by a screen), so it is null.
 */
public final class p_2 {
    public static final n_2 a = null;

    private p_2() {
    }
}
