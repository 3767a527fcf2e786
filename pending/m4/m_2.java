package m4;

import network.ResponseListener;

/**
 * ResponseListener under its short name: g(Object) receives the parsed body.
 */
public interface m_2 extends ResponseListener {
    void g(Object response);

    @Override
    default void onResponse(Object response) {
        g(response);
    }
}
