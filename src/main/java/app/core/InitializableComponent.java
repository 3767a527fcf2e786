/*
 * Gives subclasses a one-time initialize step guarded by the initialized flag, and
 * checkInitialized rejects use before that flag is set.
 */
package app.core;

public abstract class InitializableComponent extends OtpVerifyCompleteListener {
    public boolean initialized;

    public InitializableComponent(final VisitorLikeListener loginEntryCallback) {
        super(loginEntryCallback);
        ++this.blockUser.popupTimerText1;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public abstract boolean doInitialize();

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a false result from doInitialize bumps the shared hasOverText counter and sets the
        // flag; after a true result, initialize can be called again.
        if (!this.doInitialize()) {
            this.blockUser.hasOverText.incrementAndGet();
            this.initialized = true;
        }
    }
}
