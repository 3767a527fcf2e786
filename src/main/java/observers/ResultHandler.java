/*
 * Wraps two Consumers so a store write reports its outcome: success passes the written value,
 * failure the Throwable; each is called directly, so neither may be null.
 */
package observers;

import java.util.function.Consumer;

/**
 * Receives the outcome of a store write.
 */
public final class ResultHandler {
    public final Consumer onSuccess;
    public final Consumer onError;

    public ResultHandler(Consumer onSuccess, Consumer onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public void onSuccess(Object value) {
        onSuccess.accept(value);
    }

    public void onError(Throwable error) {
        onError.accept(error);
    }
}
