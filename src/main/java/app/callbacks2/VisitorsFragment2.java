/*
 * Fragment listing profile visitors, loaded in pages through a signed request. loadVisitors sends
 * startIndex and the blur flag, signed by RequestSigner, and VisitorsResponseHandler2 handles both
 * the success and the error callback. onResume posts DeferredFragmentTask mode 0 once, 200 ms
 * after the first resume. Receivers for match and request-sent broadcasts are registered in
 * onCreateView and released in onDestroy. showBothLikePopup replaces any open popup with a
 * full-screen one that shows the current user's name and thumbnail beside the other user's name,
 * age and first photo.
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

import app.likes.VisitorsAdapter2;
import com.talvomex.NewBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import androidx.core.content.ContextCompat;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;
import app.ui.ViewCompatHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Fragment listing the profile visitors.

public class VisitorsFragment2 extends Fragment {

	public View rootView;
	public ListView visitorsList;
	/**
	 * Raw list whose elements containsUser casts to JSONObject, so it must hold only JSONObject
	 * rows and must be non-null when containsUser runs.
	 */
	public ArrayList visitors;
	public VisitorsAdapter2 adapter;
	/**
	 * Sent as "start" in each request. This class never changes it.
	 */
	public int startIndex;
	public boolean isLoaded;
	/**
	 * Read from the "to_blur" argument. It is sent as the text "true" or "false", and it makes
	 * handleTabClick open the upgrade popup.
	 */
	public boolean blurProfiles;
	public View footerView;
	public SharedPreferences pref;
	public PopupWindow popup;
	public String currentUserid;
	/**
	 * When set, handleTabClick clicks this view instead of running its own popup logic.
	 */
	public View clickView = null;
	/**
	 * Limits the upgrade popup in handleTabClick to one showing per fragment instance, even when
	 * blurProfiles is false.
	 */
	public boolean popupshown =false;
	public boolean isVisibleToUser;

	/**
	 * All three receivers are the same class told apart by an int mode, 0 to 2, each holding this
	 * fragment.
	 */
	public final UserListReceiver showProfileReceiver = new UserListReceiver(this,0);
	public final UserListReceiver requestSentReceiver = new UserListReceiver(this,1);
	public final UserListReceiver matchReceiver = new UserListReceiver(this,2);

	/**
	 * Set on the first onResume, so returning to the fragment never posts the initial load again.
	 */
	public boolean initialLoadPosted = false;
	public boolean autoRefresh = true;

	/**
	 * A linear scan that matches on the "userid" string. It throws JSONException if the argument
	 * or any held row lacks userid.
	 */
	public final boolean containsUser(JSONObject userList) throws JSONException{

		for(Object user : visitors) {
			JSONObject u = (JSONObject) user;
			if(u.getString("userid").equals(userList.getString("userid")))
				return true;
		}
		return false;
	}

	public final void loadVisitors() {

		// pref is only assigned here in this class. showBothLikePopup reads it, so it needs this
		// method to have run first.
		pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// Build, sign and submit the request
		try {
			JSONObject jsonobject = new JSONObject();

			jsonobject.put("start", startIndex);
			// Concatenating with "" turns the boolean into the text "true" or "false" rather than
			// a JSON boolean.
			jsonobject.put("show_blur", blurProfiles + "");

			long millis = System.currentTimeMillis();
			RequestSigner r = new RequestSigner(getActivity(), 7);
			// The signer gets the body and the current time in milliseconds and returns the
			// parameter map the request is built from.
			HashMap params = r.sign(jsonobject, millis);


			// Two separate handler instances fill the success and error slots. Any exception while
			// building or signing is swallowed, so no request is sent and the progress indicator
			// stays up.
			ApiRequest7 req = new ApiRequest7(
					new VisitorsResponseHandler2(this), new VisitorsResponseHandler2(this), params
			);

			((com.talvomex.TalvoMexApplication) getActivity().getApplication()).submitRequest(req, this);


		} catch (Exception e) {

		}

	}



	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		StorageManager.getDefault();
		// The list starts hidden behind the progress indicator until a response shows it.
		rootView = inflater.inflate(R.layout.old_fragment_visitors_new, container, false);
		visitorsList = (ListView) rootView.findViewById(R.id.visitors_list);
		visitorsList.setScrollingCacheEnabled(false);
		visitorsList.setVisibility(View.GONE);



		rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new FragmentClickListener4(this, 2));

		// getArguments() must be non-null here, or onCreateView throws.
		blurProfiles=getArguments().getBoolean("to_blur",false);
		rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);


		// 4: not exported
		IntentFilter successFilter3 = new IntentFilter("match-intent");
		// Only the match and request-sent receivers are registered here. onDestroy also
		// unregisters showProfileReceiver, and the exception that throws is caught there.
		ContextCompat.registerReceiver(getActivity(), matchReceiver, successFilter3, ContextCompat.RECEIVER_NOT_EXPORTED);

		// Registered as not exported, so only broadcasts from this app reach requestSentReceiver.
		IntentFilter successFilter2 = new IntentFilter("request-sent");
		ContextCompat.registerReceiver(getActivity(), requestSentReceiver, successFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);


		return rootView;

	}


	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
		try
		{

			// Each call has its own try block, so a throw on one does not skip the others.
			getActivity().unregisterReceiver(showProfileReceiver);
		}
		catch (Exception e)
		{

		}
		try
		{
			getActivity().unregisterReceiver(matchReceiver);
		}
		catch (Exception e)
		{

		}
		try
		{
			getActivity().unregisterReceiver(requestSentReceiver);

		}
		catch (Exception e)
		{

		}
		// super.onDestroy runs last, after the cache removal and receiver cleanup that rely on
		// getActivity().
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Visitors");
		super.onResume();
		try
		{
			// The flag is set before posting, so a second resume within the 200 ms delay does not
			// post twice.
			if (!initialLoadPosted) {
				initialLoadPosted = true;
				new Handler().postDelayed(
						new DeferredFragmentTask(this, 0),
						200
				);
			}
		}
		catch (Exception e)
		{

		}
	}

	public final void handleTabClick() {


		// A pending clickView takes priority. Otherwise the upgrade popup is offered once, and
		// only while the fragment is visible and blurProfiles is true.
		if(clickView != null)
			clickView.performClick();
		else if (isVisibleToUser && !popupshown) {
			popupshown=true;
			if (blurProfiles)

			{
				try {
					((NewBaseActivity) getActivity()).openUpgradePopup("visitors", "Android_Visitor_Page", "", "", "");
					// DeferredFragmentTask mode 1 runs 500 ms after the popup opens. A cast
					// failure when the activity is not a NewBaseActivity is swallowed.
					new Handler().postDelayed(
							new DeferredFragmentTask(this, 1),
							500
					);
				}
				catch (Exception e)
				{

				}
			}
		}
	}







	public final void showBothLikePopup(final String title, final JSONObject obj) throws JSONException {
		try
		{
			// Any earlier popup is dismissed first, so at most one of these popups from this
			// fragment shows at a time.
			if(popup != null)
			{
				if(popup.isShowing())
				{
					popup.dismiss();
				}
			}
		}
		catch (Exception e)
		{

		}
		LayoutInflater layoutInflater
				= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		StorageManager.getDefault();
		View popupView = layoutInflater.inflate(R.layout.old_like_eachother, null);

		((TextView)popupView.findViewById(R.id.urname)).setText(pref.getString("username",""));

		((TextView)popupView.findViewById(R.id.myname)).setText(""+obj.getString("youname")+obj.getString("youage"));

		((LocalPreferredDraweeView)popupView.findViewById(R.id.myimage))
				.setPrioritizedUrl(obj.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
		((LocalPreferredDraweeView)popupView.findViewById(R.id.yourimage)).setPrioritizedUrl(pref.getString("mythumbpath",""), Priority2.CRITICAL);

		// Full screen in both directions. It is also pushed onto the activity's popupStack, which
		// requires a NewBaseActivity host.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((NewBaseActivity)getActivity()).popupStack.add(popup);


		popup.setAnimationStyle(R.style.PopupAnimation);

		// Show the popup at the specified location.
		popup.showAtLocation(rootView, Gravity.FILL , 0, 0);

		// Make the popup dismissible when clicked outside its area.
		popup.setOutsideTouchable(true);
		// Focusable and outside-touchable are set after showAtLocation, so the update() call below
		// is what applies them.
		popup.setFocusable(true);

		((TextView) ErrorReporter.getBackgroundView(popup, popupView,R.id.bothlike_txt)).setText(title);

		// Clipping off and overlap anchor on let the popup draw under the system bars. The insets
		// listener then handles the content padding.
		popup.setClippingEnabled(false);
		popup.setOverlapAnchor(true);

		ViewCompatHelper.setInsetsListener(popup.getContentView(), new CallbackRouter(17));
		popup.update();

		// keep_matching goes back through FragmentClickListener4 mode 1, and send_msg gets the
		// same obj that filled the popup.
		popupView.findViewById(R.id.keep_matching).setOnClickListener(new FragmentClickListener4(this, 1));

		popupView.findViewById(R.id.send_msg).setOnClickListener(new PopupClickListener9(this, obj, 0));

		// Animations

		popupView.findViewById(R.id.popup_tick).postDelayed(new com.google.android.material.datepicker.l_2(28,popupView),500);


		popupView.findViewById(R.id.pop_cnt_layout).post(new com.google.android.material.datepicker.l_2(29,popupView));

		// Each animation is posted on its own view, so it starts only after that view has been
		// laid out.
		popupView.findViewById(R.id.bothlike_btns).post(new AnimationTask(0,popupView));

		popupView.findViewById(R.id.bothlike_firstbox).post(new AnimationTask(1,popupView));

		popupView.findViewById(R.id.bothlike_secondbox).post(new AnimationTask(2,popupView));




	}



}
