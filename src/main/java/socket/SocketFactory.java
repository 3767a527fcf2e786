package socket;

import java.net.URI;
import java.net.URISyntaxException;

public final class SocketFactory {
    private SocketFactory() {
    }

    public static SocketClient create(String url, SocketOptions options) throws URISyntaxException {
        return new SocketClient(new URI(url), options);
    }
}
