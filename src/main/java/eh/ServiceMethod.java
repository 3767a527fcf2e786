package eh;

import java.lang.reflect.Method;

/**
 * One method of a service interface, built once and then reused for every call of it.
 */
public abstract class ServiceMethod {
    public static ServiceMethod create(ServiceRegistry registry, Class service, Method method) {
        return new CallAdapterMethod(registry.callFactory, method.getGenericReturnType());
    }

    public abstract Object invoke(RequestCall call, Object[] args);
}
