/*
 * Matchmaker screen that picks one of two layouts from the application's initFlag and wires the
 * back arrow and window insets in onCreate. On every onResume it shows the progress view, hides
 * the main view, clears mm_list_view and submits a signed "load_matchmaker_info" request with a
 * CallbackDispatcher and a MiscCallbacks instance, so each return to the screen reloads its data.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks2.ClickRouter;
import app.callbacks2.EndpointRequest2;
import app.callbacks2.MiscCallbacks;
import app.callback.CallbackDispatcher;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import insets.WindowInsetsListener;

public class NewMatchMakerActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onBackPressed() {
        // Back closes the screen with the slide-out-to-bottom animation and no enter animation.
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced except on Android 8.0 (API 26).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StorageManager.getDefault();
        // Layout choice depends on the application flag. If inflation fails, the error is
        // rethrown with its original cause.
        try {
            setContentView(((TalvoMexApplication)
                    getApplication()).initFlag ?
                    R.layout.matchmaker_new_new : R.layout.matchmaker_new);
        } catch (Exception e) {
            throw new RuntimeException("Matchmaker layout inflation failed", e);
        }
        findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 27));

        View rootView = findViewById(R.id.root);
        WindowInsetsListener insetsListener = new WindowInsetsListener(24);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onResume() {

        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Matchmaker");

        // Clearing mm_list_view before each load keeps old entries from piling up when the screen
        // resumes more than once.
        try {
            findViewById(R.id.matchmaker_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.main_view).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.mm_list_view)).removeAllViews();
            // The payload holds only the type and is signed with the current time. If building or
            // submitting throws, the catch leaves the progress view showing and the list empty.
            JSONObject objSend = new JSONObject();
            objSend.put("type", "load_matchmaker_info");
            long milliSeconds = System.currentTimeMillis();
            HashMap<String, String> map = new RequestSigner(this, 7).sign(objSend, milliSeconds);
            EndpointRequest2 request = new EndpointRequest2(
                    new CallbackDispatcher(this, 12),
                    new MiscCallbacks(26), map, 8, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);

        } catch (Exception ignored) {
        }

        super.onResume();
    }


}
