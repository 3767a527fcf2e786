/*
 * Shows profile visitors in a fragment and reacts to match and request broadcasts. loadVisitors
 * sends a signed request for the page starting at startOffset, with the blur flag taken from the
 * fragment arguments, and submits it with VisitorsResponseHandler callbacks bound to this
 * fragment. Loaded entries are JSONObject values compared by userid. showLikePopup presents a
 * full-screen mutual-like popup for one visitor and reads preferences, which loadVisitors assigns,
 * so loadVisitors must have run first. Receivers registered in onCreateView are unregistered in
 * onDestroy.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import app.likes.VisitorsAdapter2;
import signing.RequestSigner;
import app.ui.ViewCompatHelper;
import com.talvomex.utils.ErrorReporter;

import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored", "deprecation", "rawtypes", "unused"})
public class VisitorsFragment extends Fragment {

	public View rootView;
	public SharedPreferences preferences;
	public ListView visitorsList;
	public View emptyView;
	// Loaded visitor entries as JSONObject values with a userid key; containsUser scans them.
	public ArrayList visitors;
	public boolean loading;
	// Set from the to_blur argument in onCreateView and sent with every load; when true, the first
	// tracked view also opens the upgrade popup.
	public boolean showBlur;
	// Offset of the first entry requested by the next loadVisitors call.
	public int startOffset;
	public String pageToken;
	// When set, trackVisitorsView clicks this view instead of doing its own tracking.
	public View clickTarget;
	public VisitorsAdapter2 visitorAdapter;
	public PopupWindow likePopup;
	// The upgrade check in trackVisitorsView runs at most once per fragment instance, and only
	// once canTrack is true.
	public boolean visitTracked;
	public boolean canTrack;
	public boolean enabled = true;

	// A linear scan by userid string: an empty list returns false, and an entry or argument
	// without userid throws JSONException.
	public final boolean containsUser(JSONObject user) throws JSONException {
		for (Object o : visitors) {
			JSONObject other = (JSONObject) o;
			if (other.getString("userid").equals(user.getString("userid")))
				return true;
		}
		return false;
	}

	public final void loadVisitors() {
		// Preferences are assigned again on every load, which is what makes them available to
		// showLikePopup.
		preferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {

			JSONObject params = new JSONObject();
			// show_blur is sent as the string "true" or "false".
			params.put("start", startOffset);
			params.put("show_blur", showBlur + "");

			long machineTime = System.currentTimeMillis();
			// sign the request
			HashMap requestParams = new RequestSigner(getActivity(), 7)
					.sign(params, machineTime);

			EndpointRequest jsonRequest = new EndpointRequest(
					new VisitorsResponseHandler(this),
					new VisitorsResponseHandler(this),
					requestParams
			);
			// submit the request
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(jsonRequest, this);

		} catch (Exception e) {
		}
	}

	// replays the pending click, or shows the upgrade popup once for blurred visitors
	public final void trackVisitorsView() {
		// A pending click target takes priority: it is replayed, and nothing is tracked on this
		// call, so visitTracked stays unchanged.
		if(clickTarget!=null){
			clickTarget.performClick();
			return;
		}
		if (canTrack && !visitTracked) {
			visitTracked = true;

			// show upgrade popup if eligible
			if (showBlur) {
				try {
					((OldBaseActivity) getActivity()).openUpgradePopup("visitors", "Android_Visitor_Page", "", "", "");
					// DelayedRunnable id 0 runs 500 ms after the upgrade popup is requested; a
					// failure in either is ignored.
					new Handler().postDelayed(new DelayedRunnable(this, 0), 500);
				} catch (Exception ignored) {}
			}
		}
	}

	// All three receivers are unregistered in onDestroy; the two registered in onCreateView listen
	// for match-intent and request-sent.
	public final InboxCountReceiver receiver = new InboxCountReceiver(this, 0);
	public final InboxCountReceiver requestSentReceiver = new InboxCountReceiver(this, 1);
	public final InboxCountReceiver matchReceiver = new InboxCountReceiver(this, 2);
	// Limits the delayed work in onResume to the first resume of this instance.
	public boolean resumeTracked = false;
	public boolean firstLoad = true;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		StorageManager.getDefault();
		rootView = inflater.inflate(R.layout.old_fragment_visitors, container, false);
		visitorsList = rootView.findViewById(R.id.visitors_list);

		// The list stays hidden and the progress indicator visible until other code changes them.
		visitorsList.setScrollingCacheEnabled(false);
		visitorsList.setVisibility(View.GONE);
		
		rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new VisitorsClickListener(this, 0));

		Bundle params = getArguments();
		// getArguments() must be non-null here; a missing to_blur key means no blur.
		showBlur = params.getBoolean("to_blur", false);

		rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);

		// listen for new matches and sent requests
		ContextCompat.registerReceiver(
			getActivity(),
			matchReceiver,
			new IntentFilter("match-intent"),
			Context.RECEIVER_NOT_EXPORTED
		);

		// RECEIVER_NOT_EXPORTED keeps these receivers from getting broadcasts sent by other apps.
		ContextCompat.registerReceiver(
			getActivity(),
			requestSentReceiver,
			new IntentFilter("request-sent"),
			Context.RECEIVER_NOT_EXPORTED
		);

		return rootView;
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
		// unregister receiver
		try {
			// Each call has its own try block, so a throw on one does not skip the others.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception ignored) {
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and these catches absorb that.
		try {
			getActivity().unregisterReceiver(matchReceiver);
		} catch (Exception ignored) {
		}
		try {
			getActivity().unregisterReceiver(requestSentReceiver);
		} catch (Exception ignored) {
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Visitors");
		super.onResume();

		try {
            if (!resumeTracked) {
				resumeTracked = true;
				// DelayedRunnable id 1 is posted 200 ms after the first resume only.
				new Handler().postDelayed(new DelayedRunnable(this, 1), 200);
			}
		}catch (Exception ignored){}

		((OldBaseActivity) getActivity()).refreshDrawer();
	}

	// Requires vals to hold youname, youage and a non-empty youphotos_list whose first entry has a
	// thumbnail; otherwise JSONException propagates before the new popup is created. Any like
	// popup already showing is closed first.
	public final void showLikePopup(String from, JSONObject vals) throws JSONException {
		try {
			// dismiss any previous popup
			if (likePopup != null && likePopup.isShowing()) {
				likePopup.dismiss();
			}
		} catch (Exception e0) {}

		// adding like popup
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflate the layout using inflater
		StorageManager.getDefault();
		View popup_like = li.inflate(R.layout.old_like_eachother, null);
		((TextView) popup_like.findViewById(R.id.urname)).setText(preferences.getString("username", ""));

		TextView matchName = popup_like.findViewById(R.id.myname);
		// Name and age are joined with no separator, so "Ann" and "25" give "Ann25".
		matchName.setText(vals.getString("youname") + vals.getString("youage"));
		LocalPreferredDraweeView matchThumbView = popup_like.findViewById(R.id.myimage);

		// The visitor's thumbnail loads at HIGH priority and the user's own, from mythumbpath in
		// preferences, at CRITICAL.
		matchThumbView.setPrioritizedUrl(vals.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);

		LocalPreferredDraweeView selfThumbView = (LocalPreferredDraweeView) popup_like.findViewById(R.id.yourimage);
		// set self thumb

		selfThumbView.setPrioritizedUrl(preferences.getString("mythumbpath", ""), Priority2.CRITICAL);

		// creating the popup
		likePopup = new PopupWindow(popup_like, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		OldBaseActivity activity = (OldBaseActivity) getActivity();
		activity.popupStack.add(likePopup);

		// some other visual settings for popup window
		likePopup.setAnimationStyle(R.style.PopupAnimation);
		// The full-screen popup covers the whole root view.
		likePopup.showAtLocation(rootView, Gravity.FILL, 0, 0);

		// These flags are set after showing and take effect through the update() call below.
		likePopup.setOutsideTouchable(true);
		likePopup.setFocusable(true);

		// The bothlike_txt label is looked up through ErrorReporter and shows the from text passed
		// by the caller.
		TextView accLike = (TextView) ErrorReporter.getBackgroundView(likePopup, popup_like, R.id.bothlike_txt);
		accLike.setText(from);

		likePopup.setClippingEnabled(false);
		likePopup.setOverlapAnchor(true);

		ViewCompatHelper.setInsetsListener(
			likePopup.getContentView(),
			new ActivityCallbacks(7)
		);
		likePopup.update();

		// close popup button
		View closePopup = popup_like.findViewById(R.id.keep_matching);
		// keep_matching closes the popup via VisitorsClickListener id 2.
		closePopup.setOnClickListener(new VisitorsClickListener(this, 2));
		
		// open chat button
		View openChat = popup_like.findViewById(R.id.send_msg);
		// send_msg opens the chat through PopupItemClick, which receives this visitor's data.
		openChat.setOnClickListener(new PopupItemClick(this, vals, 0));

		// use custom animator here
		popup_like.findViewById(R.id.popup_tick).postDelayed(new AnimationTask(28, popup_like), 500);
		// The tick animation starts after 500 ms; the other animations are posted so they run once
		// their views are laid out.
		popup_like.findViewById(R.id.pop_cnt_layout).post(new AnimationTask(29, popup_like));

		// use custom animator here
		popup_like.findViewById(R.id.bothlike_btns).post( new BounceAnimationRunnable(0, popup_like));
		popup_like.findViewById(R.id.bothlike_firstbox).post( new BounceAnimationRunnable(1, popup_like));
		popup_like.findViewById(R.id.bothlike_secondbox).post( new BounceAnimationRunnable(2, popup_like));
	}
}
