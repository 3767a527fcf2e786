package x0;

/** A request to save a password credential: the login id and its password. */
public final class e_2 {
    public final String id;
    public final String password;

    public e_2(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
