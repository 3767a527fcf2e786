package eh;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * Service interfaces' shared state: the client that makes their calls, and each interface method's
 * ServiceMethod once built (a lock object stands in while one thread builds it).
 */
public final class ServiceRegistry {
    public final ConcurrentHashMap<Method, Object> methodCache = new ConcurrentHashMap<>();
    public final Call.Factory callFactory;

    public ServiceRegistry(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }
}
