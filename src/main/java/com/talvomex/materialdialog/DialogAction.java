/*
 * Declares three dialog action constants, NEGATIVE, NEUTRAL and POSITIVE, with no behavior.
 */
package com.talvomex.materialdialog;

public enum DialogAction {
    NEGATIVE,
    NEUTRAL,
    POSITIVE;
}
