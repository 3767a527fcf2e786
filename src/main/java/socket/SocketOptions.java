package socket;

/**
 * Connection settings of a SocketClient, filled from the server's socket settings.
 */
public final class SocketOptions {
    public int secondsMin;
    public int secondsMax;
    public int maxAttempts;
    public boolean reconnect;
    public String[] transports;
    public long timeout;
    public boolean upgrade;
    public String query;
}
