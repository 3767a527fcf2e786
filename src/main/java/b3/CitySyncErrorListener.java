package b3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvomex.utils.IntCallback;

import insets.WindowInsetsListener;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

/**
 * Callbacks of the sign-up and login screens that need no screen. The kind is the caller's own
 * number; each role does the same for every kind: the reply or the failure of a background request
 * (city sync, device token, ip detect...), which no screen waits for, is dropped, as is the
 * progress of a selfie upload; the login tabs are titled (0 OTP, 1 password); a popup or screen is
 * padded by the window insets; a failed phone-number hint leaves the number to be typed by hand;
 * the splash condition holds the system splash no longer than the first frame.
 */
public final class CitySyncErrorListener implements ResponseListener, ErrorListener, IntCallback,
        TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener, OnFailureListener,
        SplashScreen.KeepOnScreenCondition {
    public final int kind;

    public CitySyncErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
    }

    @Override
    public void onIndexSelected(int progress) {
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? "OTP" : "Password");
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsListener(kind).onApplyWindowInsets(view, insets);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
