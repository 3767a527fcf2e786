package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A tapped row of the dial-code list (kind 0, the only one): the picker closes with the row,
 * "<country> - <code>", as the "which" extra of an OK result (request code 10000 of its callers).
 */
public final class CountryClickListener implements View.OnClickListener {
    public final CountryCodeAdapter adapter;
    public final int position;
    public final int kind;

    public CountryClickListener(CountryCodeAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("which", adapter.items[position]));
        adapter.activity.finish();
    }
}
