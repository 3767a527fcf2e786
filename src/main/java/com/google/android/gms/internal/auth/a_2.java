package com.google.android.gms.internal.auth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.talvomex.NewBaseActivity;

import org.json.JSONObject;

/**
 * Small shared helpers of the app (not a Play services class).
 */
public final class a_2 {
    private a_2() {
    }

    /** The text used in place of a reply that could not be opened: an empty JSON object. */
    public static String i() {
        return new JSONObject().toString();
    }

    public static String j(String a, String b, String c) {
        return a + b + c;
    }

    /** Logs message after prefix under tag. */
    public static void q(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    /** Shows fragment in the activity's content, with empty arguments. */
    public static void r(Fragment fragment, NewBaseActivity activity, Fragment shown) {
        fragment.setArguments(new Bundle());
        activity.showFragment(shown);
    }

    /** Whether the stored string for key (or fallback) equals value, trimmed and ignoring case as the app's checks of these keys compare. */
    public static boolean s(SharedPreferences prefs, String key, String fallback, String value) {
        return prefs.getString(key, fallback).trim().equalsIgnoreCase(value);
    }
}
