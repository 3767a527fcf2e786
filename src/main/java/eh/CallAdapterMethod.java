package eh;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * A service method whose call is handed back to the caller as it is: callFactory makes the HTTP
 * call, converter is the type the reply is read as, adapter the type the method returns.
 */
public final class CallAdapterMethod extends ServiceMethod {
    public final Call.Factory callFactory;
    public final Type converter;
    public final Type adapter;

    public CallAdapterMethod(Call.Factory callFactory, Type returnType) {
        this.callFactory = callFactory;
        this.converter = returnType;
        this.adapter = returnType;
    }

    @Override
    public Object invoke(RequestCall call, Object[] args) {
        return call;
    }
}
