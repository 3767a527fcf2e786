package com.talvomex;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvomex.adapters.SkippedAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks2.EndpointRequest;
import crypto.PayloadDecryptor;
import signing.RequestSigner;

/**
 * The older design's list of skipped profiles (SkippedAdapter), loaded from the skips endpoint.
 * When liking a profile again turns out mutual, the adapter asks it for the match popup.
 */
public class SkippedFragment extends Fragment {
    private View rootView;
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.skipped_fragment, container, false);
        try {
            HashMap headers = new RequestSigner(getActivity(), 7).sign(new JSONObject().put("start", 0), System.currentTimeMillis());
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(new EndpointRequest(
                    "https://www.service.example/api/skips/", this::showSkipped,
                    error -> rootView.findViewById(R.id.skipped_progress).setVisibility(View.GONE), headers, 19), this);
        } catch (Exception ignored) {
        }
        return rootView;
    }

    private void showSkipped(Object response) {
        if (getActivity() == null) {
            return;
        }
        rootView.findViewById(R.id.skipped_progress).setVisibility(View.GONE);
        try {
            JSONObject envelope = new JSONObject((String) response);
            JSONObject result = new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"),
                    envelope.getString("nonce"), envelope.getString("signature")));
            ArrayList<JSONObject> users = new ArrayList<>();
            JSONArray list = result.optJSONArray("response");
            for (int i = 0; list != null && i < list.length(); i++) {
                users.add(list.getJSONObject(i));
            }
            if (users.isEmpty()) {
                TextView empty = rootView.findViewById(R.id.skipped_empty_txt);
                empty.setText(result.optString("msg"));
                empty.setVisibility(View.VISIBLE);
            }
            ((ListView) rootView.findViewById(R.id.skipped_list)).setAdapter(new SkippedAdapter(getActivity(), users, this));
        } catch (Exception ignored) {
        }
    }

    /** The two of them like each other: say so, with a way to message the profile. */
    public void showBothLikeOtherPopup(final JSONObject jsonObject, String msg) throws JSONException {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.like_eachother, null);
        ((TextView) popupView.findViewById(R.id.bothlike_txt)).setText(msg);
        final String name = jsonObject.getString("youname");
        final String image = jsonObject.getString("youimage");
        final String vid = jsonObject.getString("userid");
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popupView.findViewById(R.id.keep_matching).setOnClickListener(v -> popupWindow.dismiss());
        popupView.findViewById(R.id.send_msg).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChatThreadActivity.class).putExtra("name", name)
                    .putExtra("img", image).putExtra("vid", vid));
            popupWindow.dismiss();
        });
    }
}
