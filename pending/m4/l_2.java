package m4;

import network.ApiResponse;
import network.ErrorListener;

/**
 * ErrorListener under its short name: e(n_2) receives the failure.
 */
public interface l_2 extends ErrorListener {
    void e(n_2 error);

    @Override
    default void onErrorResponse(ApiResponse error) {
        e((n_2) error);
    }
}
