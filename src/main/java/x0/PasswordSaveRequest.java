package x0;

/** A request to save a password credential: the login id and its password. */
public final class PasswordSaveRequest {
    public final String id;
    public final String password;

    public PasswordSaveRequest(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
