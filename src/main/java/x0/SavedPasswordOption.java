package x0;

/** Asks the credential manager for a saved password credential. */
public final class SavedPasswordOption {
}
