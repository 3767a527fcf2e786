/*
 * Work outcomes, each carrying a fixed int code from 0 to 3.
 */
package app.core;

public enum WorkResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);
    
    public final int code;
    
    private WorkResult(final int code) {
        this.code = code;
    }
}
