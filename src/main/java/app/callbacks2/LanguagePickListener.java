/*
 * Item-click handler for a language list popup: it writes the chosen entry of languages into the
 * edit text of the language TextInputLayout, then dismisses the popup.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.MatchMakerActivity;
import com.talvomex.R;

/**
 * Writes the picked language into the language field and closes the popup.
 */
public final class LanguagePickListener
        implements AdapterView.OnItemClickListener {

    public final MatchMakerActivity activity;
    public final String[] languages;
    public final ListPopupWindow popup;

    public LanguagePickListener(MatchMakerActivity activity, String[] languages, ListPopupWindow popup) {
        this.activity = activity;
        this.languages = languages;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TextInputLayout) activity.findViewById(R.id.language)).getEditText().setText(languages[position]);
        popup.dismiss();
    }
}
