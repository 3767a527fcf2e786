package com.google.android.material.button;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders the Facebook photos by a count field; kind 1 puts the highest count first, so the most
 * liked photos are kept.
 */
public final class PhotoCountComparator implements Comparator<JSONObject> {
    public final String key;
    public final int kind;

    public PhotoCountComparator(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        return Integer.compare(second.optInt(key), first.optInt(key));
    }
}
