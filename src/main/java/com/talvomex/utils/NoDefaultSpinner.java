/*
 * Spinner that starts with nothing selected: setAdapter wraps the given adapter in a dynamic
 * SpinnerAdapter proxy whose calls go to SpinnerProxyHandler, installs it, then sets AdapterView's
 * next and current selected positions to -1 by reflection.
 */
package com.talvomex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NoDefaultSpinner extends AppCompatSpinner {
    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        final int noSelection = -1;
        // The adapter must be non-null, since its class loader is read here; the proxy implements
        // only the SpinnerAdapter interface.
        SpinnerAdapter proxyAdapter = (SpinnerAdapter) Proxy.newProxyInstance(adapter.getClass().getClassLoader(), new Class[]{SpinnerAdapter.class}, new SpinnerProxyHandler(this, adapter));

        super.setAdapter(proxyAdapter);
        try {
            // Clear the initial selection through AdapterView's hidden setters
            final Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, noSelection);

            final Method n = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            n.setAccessible(true);
            n.invoke(this, noSelection);
        } catch (Exception e) {
            // Any reflection failure, such as a hidden method not being found, is rethrown
            // unchecked, so setAdapter fails loudly.
            throw new RuntimeException(e);
        }
    }
}
