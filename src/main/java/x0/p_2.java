package x0;

import java.util.List;

/** A request for saved credentials: the kinds of credential asked for. */
public final class p_2 {
    public final List<r_2> options;

    public p_2(List<r_2> options) {
        this.options = options;
    }
}
