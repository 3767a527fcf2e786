/*
 * Declares two theme constants, DARK and LIGHT, with no fields or methods.
 */
package com.talvomex.materialdialog;

public enum Theme {
    DARK,
    LIGHT;
}
