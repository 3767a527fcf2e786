package app.callbacks2;

import android.view.View;
import android.widget.TextView;

/** Views of one row of the dial-code list (CountryCodeAdapter), kept as the row's tag. */
public final class CountryViewHolder {
    public TextView countryName;
    public TextView countryCode;
    public View root;
}
