package socket;

/**
 * Runs on the EventThread: action 0 opens the socket, action 1 closes it.
 */
public final class SocketTask implements Runnable {
    public final SocketClient client;
    public final int action;

    public SocketTask(SocketClient client, int action) {
        this.client = client;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                client.connect();
                return;
            default:
                client.close();
        }
    }
}
