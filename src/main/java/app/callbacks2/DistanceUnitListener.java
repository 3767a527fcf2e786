/*
 * Handles a pick in the distance-unit popup list by showing the chosen unit label, sending a
 * signed "save_user_distance" request, and closing the popup. Position 0 means kilometers and any
 * other position means miles.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import app.network.PaymentRequest;

import java.util.HashMap;

import org.json.JSONObject;

public final class DistanceUnitListener implements AdapterView.OnItemClickListener {
    public final SettingsFragment owner;
    public final ListPopupWindow popup;

    public DistanceUnitListener(SettingsFragment owner, ListPopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SettingsFragment owner = this.owner;
        ((TextView) owner.rootView.findViewById(R.id.distance_km)).setText(position == 0 ? "Kilometers" : "Miles");
        String distanceType = position == 0 ? "kms" : "miles";
        try {
            JSONObject object = new JSONObject();
            object.put("type", "save_user_distance");
            object.put("distance_type", distanceType);
            long currentTimeMillis = System.currentTimeMillis();
            // The JSON body is signed with the current time, and the returned map becomes the
            // request payload.
            HashMap map = new signing.RequestSigner(owner.getActivity(), 7).sign(object, currentTimeMillis);
            // Two response handlers are built on the same fragment with codes 4 and 5, and the
            // request is then queued through the application object.
            PaymentRequest request = new PaymentRequest(new NetworkResponseHandler(owner, 4), new NetworkResponseHandler(owner, 5), map, 17, '\0');
            ((TalvoMexApplication) owner.getActivity().getApplication()).submitRequest(request, owner);
        } catch (Exception e) {
        }
        // The dismiss sits after the try block, so the popup closes even when building or
        // submitting the request throws, because that exception is swallowed.
        popup.dismiss();
    }
}
