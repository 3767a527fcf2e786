package socket;

import io.socket.client.Socket;

/**
 * Runs on the EventThread: action 0 opens the socket, action 1 closes it.
 */
public final class SocketTask implements Runnable {
    public final Socket client;
    public final int action;

    public SocketTask(Socket client, int action) {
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
                client.disconnect();
        }
    }
}
