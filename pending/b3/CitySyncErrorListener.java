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
 * Callbacks of the sign-up and login screens that need no screen; kind picks the role:
 * 6, 10, 18, 23, 24: the reply of a background request (account, device token, step 2, ip detect,
 * verification), which the screens do not wait for; 7, 9, 11, 12, 15, 16, 22, 26: the failure
 * of such a request (city sync and the like), which is dropped; 25: the progress of a selfie
 * upload; 8: the titles of the login tabs (0 OTP, 1 password); 13, 14, 17: pads a popup by the
 * window insets; 20: a failed phone-number hint, after which the number is typed by hand;
 * 21: the splash condition, which holds the system splash no longer than the first frame.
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
