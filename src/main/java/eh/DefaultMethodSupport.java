package eh;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

/**
 * Runs the default (bodied) methods of a service interface on its proxy.
 */
public class DefaultMethodSupport {
    public boolean isDefault(Method method) {
        return method.isDefault();
    }

    public Object invokeDefault(Class service, Method method, Object proxy, Object[] args) throws Throwable {
        return MethodHandles.privateLookupIn(service, MethodHandles.lookup())
                .unreflectSpecial(method, service)
                .bindTo(proxy)
                .invokeWithArguments(args);
    }
}
