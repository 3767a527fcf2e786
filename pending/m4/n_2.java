package m4;

import network.ApiResponse;

/**
 * ApiResponse under its short name: a is the reply that came back, or null.
 */
public class n_2 extends ApiResponse {
    public final h_2 a;

    public n_2(Throwable cause, h_2 reply) {
        super(cause, reply);
        this.a = reply;
    }
}
