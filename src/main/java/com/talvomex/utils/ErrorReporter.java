package com.talvomex.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;

import java.util.HashMap;
import java.util.Map;

import app.callbacks2.BounceInterpolator2;
import org.json.JSONObject;
import requests.BaseRequest;
import signing.RequestSigner;

/**
 * Sends failure reports (HTTP status or exception text, the URL it came from, its kind) to the
 * backend's log endpoint, and holds the small view and text helpers the screens share.
 */
public final class ErrorReporter {
    static final String LOG_URL = "https://www.app-backend.example/api/logs/";

    public final Context context;
    public final int mode;

    public ErrorReporter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public ErrorReporter(Context context) {
        this(context, 0);
    }

    /** Posts the report; a failure to build or send it is dropped. */
    public void report(String message, String url, String kind) {
        try {
            JSONObject json = new JSONObject();
            json.put("error", message);
            json.put("url", url);
            json.put("type", kind);
            json.put("device", Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT);
            final HashMap params = new RequestSigner(context, 7).sign(json, System.currentTimeMillis());
            BaseRequest request = new BaseRequest(1, LOG_URL, null, null) {
                @Override
                public Map getParams() {
                    return params;
                }
            };
            ((TalvoMexApplication) context.getApplicationContext()).submitRequestWithoutRetry(request, "Other");
        } catch (Exception ignored) {
        }
    }

    /** Reports an HTTP status (with its suffix) through the given reporter. */
    public static void reportHttp(int statusCode, Object suffix, ErrorReporter reporter, String url, String kind) {
        reporter.report(statusCode + String.valueOf(suffix), url, kind);
    }

    /** Puts the cursor of field after the text of source. */
    public static void moveCursorToEnd(EditText field, EditText source) {
        field.setSelection(source.getText().length());
    }

    /** Runs the open animation of a popup with a bounce of the given amplitude and frequency. */
    public static void startPopupAnimation(float amplitude, float frequency, Animation animation, View view, Animation started) {
        animation.setInterpolator(new BounceInterpolator2(amplitude, frequency));
        view.startAnimation(started);
    }

    /** Gives view the visibility and returns a fade between the two alphas. */
    public static Animation createFadeAnimation(View view, int visibility, float fromAlpha, float toAlpha) {
        view.setVisibility(visibility);
        return new AlphaAnimation(fromAlpha, toAlpha);
    }

    /** Converts dp to pixels for the given screen density. */
    public static int dpToPx(int densityDpi, float baseDpi, float dp) {
        return (int) (dp * (densityDpi / baseDpi));
    }

    /** Sets view enabled as given, and enabled again after delayMs on target. */
    public static void disableFor(View view, boolean enabled, final View target, long delayMs) {
        view.setEnabled(enabled);
        target.postDelayed(() -> target.setEnabled(true), delayMs);
    }

    /** Shows value followed by suffix, e.g. "9+" or "40%". */
    public static void setCountText(Object value, TextView view, String suffix) {
        view.setText(value + suffix);
    }

    /** The text typed into the layout's field. */
    public static String getInputText(TextInputLayout layout) {
        return layout.getEditText().getText().toString();
    }

    /** Applies the settings made on the shown popup and returns its view with the given id. */
    public static View getBackgroundView(PopupWindow popupWindow, View content, int id) {
        popupWindow.update();
        return content.findViewById(id);
    }

    /** Appends the three parts to builder and returns the whole text. */
    public static String joinInfo(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }
}
