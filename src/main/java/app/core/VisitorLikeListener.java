package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owner of initializable components: popupTimerText1 counts those created, hasOverText those
 * initialized.
 */
public class VisitorLikeListener {
    public int popupTimerText1;
    public final AtomicInteger hasOverText = new AtomicInteger();
}
