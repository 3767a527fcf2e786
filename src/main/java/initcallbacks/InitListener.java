package initcallbacks;

/** Told once when an initialisation finishes: onInitialized on success, onFailed with the cause. */
public interface InitListener {
    void onInitialized();

    void onFailed(Throwable cause);
}
