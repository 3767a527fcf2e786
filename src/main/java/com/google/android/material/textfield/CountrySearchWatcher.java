/*
 * Filters the country list as the user types in the picker's search box, handing the whole query
 * to the list's adapter on each edit.
 */
package com.google.android.material.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.talvomex.R;
import com.talvomex.login.SelectCountryActivity;

import adapters.CountryListAdapter;

/** Search box of the country picker (kind 25): each change narrows the list to the matching countries. */
public final class CountrySearchWatcher implements TextWatcher {
    public final int kind;
    public final SelectCountryActivity activity;

    public CountrySearchWatcher(int kind, SelectCountryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit with the full current text, so clearing the box passes "" to filter. A
     * list adapter of another type fails the cast.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((CountryListAdapter) ((ListView) activity.findViewById(R.id.cities_list)).getAdapter()).filter(s.toString());
    }
}
