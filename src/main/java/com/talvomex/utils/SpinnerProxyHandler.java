/*
 * Serves as the InvocationHandler for dynamic proxies in one of two modes, chosen by the
 * constructor used. In mode 0 it wraps a SpinnerAdapter for a NoDefaultSpinner: a getView call
 * with a negative position gets a view that shows the prompt, and every other call goes to the
 * adapter. In mode 1 it serves a service interface: Object methods run on the handler, default
 * methods go through PlatformHolder.defaultMethods, and the rest run as a registry-cached
 * ServiceMethod through a new RequestCall.
 */
package com.talvomex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import eh.CallAdapterMethod;
import eh.DefaultMethodSupport;
import eh.PlatformHolder;
import eh.RequestCall;
import eh.ServiceMethod;
import eh.ServiceRegistry;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SpinnerProxyHandler implements InvocationHandler
{
    // 0: spinner adapter proxy, 1: service interface proxy
    public final int mode;
    /**
     * Holds the NoDefaultSpinner in mode 0 and the ServiceRegistry in mode 1. In the same way,
     * delegate holds the adapter or an empty argument array, and getViewMethod holds the getView
     * Method or the service interface Class.
     */
    public final Object target;
    public final Object delegate;
    public final GenericDeclaration getViewMethod;

    public SpinnerProxyHandler(NoDefaultSpinner spinner, SpinnerAdapter adapter)
    {
        this.mode = 0;
        this.target = spinner;
        this.delegate = adapter;

        try
        {
            Class<?>[] getViewParams = {int.class, View.class, ViewGroup.class};
            // Resolved once so that invoke can recognize getView by Method equality. A failed
            // lookup is rethrown unchecked from the constructor.
            getViewMethod = SpinnerAdapter.class.getMethod("getView", getViewParams);
        }
        catch (Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }

    public View getViewWithPrompt(int position, View convertView, ViewGroup parent)
    {
        NoDefaultSpinner spinner = (NoDefaultSpinner) target;

        // A negative position, such as -1, inflates the platform simple_spinner_item layout and
        // fills it with the spinner's prompt instead of asking the adapter.
        if (position < 0)
        {
            LayoutInflater inflater = (LayoutInflater) spinner.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView hintText = (TextView) inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);
            hintText.setText(spinner.getPrompt());
            return hintText;
        }

        return ((SpinnerAdapter) delegate).getView(position, convertView, parent);
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        switch (mode)
        {
            case 0:
                try
                {
                    // Only getView with a negative first argument is intercepted. Exceptions
                    // thrown by the adapter are unwrapped from InvocationTargetException, so
                    // callers see the original exception.
                    return method.equals(getViewMethod) && (int) args[0] < 0 ?
                            getViewWithPrompt((int) args[0], (View) args[1], (ViewGroup) args[2]) :
                            method.invoke(delegate, args);
                }
                catch (InvocationTargetException ex)
                {
                    throw ex.getTargetException();
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }
            default:
            {
                // equals, hashCode, toString and other Object methods run against this handler
                // rather than the service.
                if (method.getDeclaringClass() == Object.class)
                {
                    return method.invoke(this, args);
                }

                // A no-argument call arrives with null args, so the empty array kept in delegate
                // is used instead.
                Object[] extractArgs = args == null ? (Object[]) delegate : args;

                DefaultMethodSupport defaultMethodSupport = PlatformHolder.defaultMethods;

                if (defaultMethodSupport.isDefault(method))
                {
                    return defaultMethodSupport.invokeDefault((Class) getViewMethod, method,
                            proxy, extractArgs);
                }

                ServiceRegistry registry = (ServiceRegistry) target;
                ServiceMethod loadServiceMethod;
                // A cache value is either a finished ServiceMethod or a plain lock object placed
                // by a thread that is still creating one.
                Object cached = registry.methodCache.get(method);
                lookup:
                {
                    if (cached instanceof ServiceMethod)
                    {
                        loadServiceMethod = (ServiceMethod) cached;
                    }
                    else
                    {
                        if (cached == null)
                        {
                            // The new lock is held before putIfAbsent publishes it, so a thread
                            // that finds it blocks in the synchronized block below until creation
                            // ends. If creation throws, the placeholder is removed before
                            // rethrowing so that a later call can retry.
                            Object lock = new Object();
                            synchronized (lock)
                            {
                                cached = registry.methodCache.putIfAbsent(method, lock);
                                if (cached == null)
                                {
                                    try
                                    {
                                        loadServiceMethod = ServiceMethod.create(registry,
                                                (Class) getViewMethod, method);
                                    }
                                    catch (Throwable e)
                                    {
                                        registry.methodCache.remove(method);
                                        throw e;
                                    }
                                    registry.methodCache.put(method, loadServiceMethod);
                                    break lookup;
                                }
                            }
                        }
                        // Another thread holds this lock while it creates the entry
                        synchronized (cached)
                        {
                            // Once the creating thread releases the lock, the cache holds the
                            // finished ServiceMethod, or nothing if creating it failed.
                            Object result = registry.methodCache.get(method);
                            // When the entry is missing, this thread creates the ServiceMethod
                            // itself. That result serves this call but is not stored in the cache.
                            loadServiceMethod = result instanceof ServiceMethod ?
                                    (ServiceMethod) result :
                                    ServiceMethod.create(registry, (Class) getViewMethod, method);
                        }
                    }
                }

                CallAdapterMethod httpServiceMethod = ((CallAdapterMethod) loadServiceMethod);
                // Each invocation gets a new RequestCall built from the method's call factory,
                // converter and adapter. The method's invoke then turns that call into the value
                // returned to the proxy's caller.
                RequestCall okHttpCall = new RequestCall(httpServiceMethod.callFactory,
                        proxy, extractArgs, httpServiceMethod.converter,
                        httpServiceMethod.adapter);
                Object invoke = httpServiceMethod.invoke(okHttpCall, extractArgs);
                return invoke;
            }
        }
    }

    /**
     * Mode 1 constructor. apiCoreFields is the service interface Class, used both for default
     * methods and for creating each ServiceMethod.
     */
    public SpinnerProxyHandler(ServiceRegistry registry, Class apiCoreFields)
    {
        mode = 1;
        target = registry;
        getViewMethod = apiCoreFields;
        delegate = new Object[0];
    }
}
