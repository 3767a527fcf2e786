/*
 * Declares three alignment constants, CENTER, LEFT and RIGHT, with no behavior.
 */
package com.talvomex.materialdialog;

public enum Alignment {
    CENTER,
    LEFT,
    RIGHT;
}
