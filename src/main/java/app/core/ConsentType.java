/*
 * Four consent kinds; their declaration order fixes each ordinal.
 */
package app.core;

public enum ConsentType {
    CONSENT,
    LEGITIMATE_INTEREST,
    FLEXIBLE_CONSENT,
    FLEXIBLE_LEGITIMATE_INTEREST;
}
