/*
 * The gender step: three views each get GenderClickListener, with modes 0, 1 and 2. gender starts
 * as "" and nothing in this class assigns it.
 */
package com.talvomex.login;

import androidx.appcompat.app.n_2;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.p_2;
import androidx.appcompat.widget.VectorEnabledTintResources;

import com.talvomex.TalvoMexApplication;

import signup.GenderClickListener;

public class NewFlowGenderActivity extends Activity {
    public String gender = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n_2 delegateHolder = p_2.a;
        // Turned on before setContentView, so the layout is inflated with vector resource support
        // already in effect.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(2131558665);
        findViewById(2131362821).setOnClickListener(new GenderClickListener(this, 0));
        findViewById(2131362819).setOnClickListener(new GenderClickListener(this, 1));
        findViewById(2131363429).setOnClickListener(new GenderClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow gender");
        super.onResume();
    }
}
