/*
 * Five priority levels, with CRITICAL at ordinal 0 and LOW at ordinal 4.
 */
package app.callbacks2;

public enum Priority2 {
    CRITICAL,
    HIGH,
    DEFAULT,
    NORMAL,
    LOW;

    Priority2() {
    }
}
