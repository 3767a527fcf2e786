package x0;

/** A user name (e-mail or mobile) and its password, offered to the device's credential store after a sign-up or log-in. */
public final class Credentials {
    public final String id;
    public final String password;

    public Credentials(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
