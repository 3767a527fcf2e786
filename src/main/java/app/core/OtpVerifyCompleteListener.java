package app.core;

/**
 * Base of components that belong to one owner; blockUser is that owner.
 */
public abstract class OtpVerifyCompleteListener {
    public final VisitorLikeListener blockUser;

    public OtpVerifyCompleteListener(VisitorLikeListener owner) {
        this.blockUser = owner;
    }
}
