/*
 * Shows an inbox with four tabs: messages, mutual matches, requests with suggestions, and
 * contacts. Each load method builds a JSON parameter object, signs it with the current time
 * through RequestSigner, and submits an ApiRequest8 to the application. The request carries a pair
 * of MessagesResponseHandler objects whose codes tell the handlers which list the reply belongs
 * to. The per-tab counts kept as fields drive badges that updateBadgeCounts mirrors onto two view
 * trees, rootView and altRootView, both of which carry the same badge ids. The static helpers take
 * the fragment and search its JSONObject lists by "userid" or "mdfid", edit the first match in
 * each list and notify that list's adapter.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.animation.ValueAnimator;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;

import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in public fields. Listeners, receivers and response handlers are built with this
 * fragment as an argument, and the static helpers below take it as a parameter and work on those
 * fields directly.
 */
public class InboxFragment extends Fragment {
	public View rootView;
	public ListView allMessagesList;
	/**
	 * Raw lists whose elements the static helpers cast to JSONObject and read by "userid", "mdfid"
	 * and "read". An element of another type, or one missing a key that getString needs, ends that
	 * helper's scan of that list inside its try block.
	 */
	public ArrayList primaryItems;
	public ArrayList secondaryItems;
	public ArrayList extraItems;
	public ArrayList tertiaryItems;
	/**
	 * Sent as "start" by loadMessages; that method only reads it, so the page it asks for changes
	 * only when something else assigns this field.
	 */
	public int messageOffset = 0;
	public boolean unusedFlagA = false;
	public boolean isMessagesLoaded = false;
	public boolean unusedFlagB = false;
	public boolean isRequestsLoaded = false;
	
	/**
	 * With the dropdown closed, updateBadgeCounts checks these flags in the order mutual,
	 * requests, contacts, and the first true one decides the selector badge. If none is true, the
	 * selector badge keeps whatever state it had before.
	 */
	public boolean isContactsMode;
	public boolean isMutualMode;
	public boolean isRequestsMode;

	/**
	 * Paging starts sent as "start" by loadSuggestions, loadMutualMatches and loadRequests
	 * respectively.
	 */
	public int suggestOffset;
	public int mutualOffset;
	public int requestOffset;

	/**
	 * Badge sources; the requests badge shows suggestCount + requestCount as one number.
	 * decrementCount can take a count below zero, and every badge treats any value that is not
	 * above zero as hidden.
	 */
	public int suggestCount;
	public int requestCount;
	public int mutualCount;
	public int contactCount;

	public boolean unusedFlagC = false;
	public boolean isSuggestionsLoaded = false;
	public boolean unusedFlagD = false;

	/**
	 * When true, updateBadgeCounts shows the summed selector badge even when it is called with
	 * false.
	 */
	public boolean isExpanded;
	/**
	 * Second view tree holding the same badge ids as rootView. updateBadgeCounts and
	 * decrementCount dereference it without a null check, so it must be set before either runs.
	 */
	public View altRootView;
	public boolean isDropdownOpen;
	/**
	 * Stored by bindTabListeners; these are the two header views whose tabs and arrows get click
	 * listeners.
	 */
	public View firstHeader;
	public View secondHeader;
	public View placeholderView;

	/**
	 * Adapters that the static helpers notify after changing the matching list. A null adapter
	 * throws inside that list's try block after the list itself has already been edited.
	 */
	public ContactsAdapter headerAdapter;

	public InboxAdapter primaryAdapter;
	public InboxAdapter secondaryAdapter;
	public InboxAdapter tertiaryAdapter;
	
	/**
	 * Four receivers told apart by the index 0 to 3. All four are unregistered in onDestroy.
	 */
	public final ActivityBadgeReceiver messageReceiver = new ActivityBadgeReceiver(this,0);
	public final ActivityBadgeReceiver readReceiver = new ActivityBadgeReceiver(this,1);
	public final ActivityBadgeReceiver countReceiver = new ActivityBadgeReceiver(this,2);
	public final ActivityBadgeReceiver statusReceiver = new ActivityBadgeReceiver(this,3);
	/**
	 * Set on the first onResume so the delayed DispatchTask is posted only once per fragment
	 * instance; nothing here resets it.
	 */
	public boolean hasDelayedRefresh = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		StorageManager.getDefault();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.old_fragment_inbox, container, false);
		allMessagesList = (ListView) rootView.findViewById(R.id.allmsg_list);
		// Turns off the list's drawing cache during scrolling, so rows are drawn directly while
		// flinging.
		allMessagesList.setScrollingCacheEnabled(false);
		// The nav menu icon gets the click listener with code 0; bindTabListeners uses codes 3 and
		// 4 for the headers.
		rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new FragmentClickListener2(this,0));
		return rootView;
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getActivity().getApplication())
				.removeFromCache(InboxFragment.this);
		super.onDestroy();
		// The four calls share one try block. If one throws (the platform throws
		// IllegalArgumentException for a receiver that is not registered), the calls after it are
		// skipped and the exception is dropped.
		try {
			getActivity().unregisterReceiver(messageReceiver);
			getActivity().unregisterReceiver(countReceiver);
			getActivity().unregisterReceiver(readReceiver);
			getActivity().unregisterReceiver(statusReceiver);
		} catch (Exception localException) {
			;
		}
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getActivity().getApplication())
				.trackScreenView(getActivity(), "Messages");
		super.onResume();
		try {
			// Example: the first resume sets the flag and posts DispatchTask(this, 1) to run 200
			// ms later; a second resume finds the flag true and posts nothing.
			if (!this.hasDelayedRefresh) {
				hasDelayedRefresh = true;
				// A Handler built without arguments uses the current thread's looper, which is the
				// main thread in onResume, so the task runs on the UI thread.
				Handler localHandler = new Handler();
				DispatchTask localRunnable = new DispatchTask(
						this, 1);
				localHandler.postDelayed(localRunnable, 200L);

			}
		} catch (Exception localException) {
			;
		}
		((OldBaseActivity) getActivity()).refreshDrawer();

	}

	/**
	 * Updates four badge ids, messages_count (the selector), mm_count, req_count and
	 * contacts_count, identically on altRootView and rootView. Each badge is shown only for a
	 * count above zero. menuCount from the activity is the cap: -1 means the raw number is shown,
	 * a count at or below the cap is shown as is, and a larger count is passed with the cap and
	 * "+" to ErrorReporter.setCountText.
	 */
	public final void updateBadgeCounts(boolean isDropdownExpanded)
	{
		int menuCount;
		int count;
		// Read once per call; every badge in this method compares against this same cap.
		menuCount = ((OldBaseActivity) getActivity()).menuCount;
		
		//if dropdown is closed, only count of the active tab is shown
		if(!isDropdownExpanded && !isExpanded)
		{
			//mutual matches, requests and contacts tabs have badges on dropdown selector, so only they are updated
			if(isMutualMode )
			{
				// Example with menuCount 99: mutualCount 5 sets both selector badges to "5", while
				// mutualCount 150 goes to setCountText(99, view, "+").
				count = mutualCount;
				if(count > 0)
				{
					//showing dropdown selector's badge
					altRootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);

					if(menuCount == -1)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					}
					else if(count <= menuCount)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					}
					else
					{
						ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.messages_count), "+");
						ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.messages_count),"+");	
					}

					
				}
				else
				{
					altRootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
				}
			}
			else if(isRequestsMode)
			{
				// Suggestions and requests share one tab, so their counts are added; suggestCount
				// 2 plus requestCount 3 gives a badge of 5.
				count = suggestCount + requestCount;
				if(count > 0)
				{

					//showing dropdown selector's badge
					altRootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);

					if(menuCount == -1)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					}
					else if(count <= menuCount)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					}
					else
					{
						ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.messages_count), "+");
						ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.messages_count),"+");						
					}
				}
				else
				{
					altRootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
				}
			}
			else if(isContactsMode)
			{
				count = contactCount;
				if(count > 0)
				{

					//showing dropdown selector's badge
					altRootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);

					if(menuCount == -1)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));	
					}
					else if(count <= menuCount)
					{
						((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
						((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));						
					}
					else
					{
						ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.messages_count), "+");
						ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.messages_count),"+");						
					}
				}
				else
				{
					altRootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
					rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);		
				}
			}
		}
		else
		{
			//otherwise, the selector badge is the sum of all the counts
			count = suggestCount + requestCount + mutualCount;
			if(count > 0)
			{
				//showing dropdown selector's badge
				altRootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);

				if(menuCount == -1)
				{
					((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
				}
				else if(count <= menuCount)
				{
					((TextView)altRootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
					((TextView)rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
				}
				else
				{
					ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.messages_count), "+");
					ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.messages_count),"+");						
				}
			}
			else
			{
				altRootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
				rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
			}
		}

		//mm's badge is shown at the tab and on the dropdown list 
		if(mutualCount > 0)
		{
			altRootView.findViewById(R.id.mm_count).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.mm_count).setVisibility(View.VISIBLE);			

			if(menuCount == -1)
			{
				((TextView)altRootView.findViewById(R.id.mm_count)).setText(Integer.toString(mutualCount));
				((TextView)rootView.findViewById(R.id.mm_count)).setText(Integer.toString(mutualCount));
			}
			else if(mutualCount > menuCount)
			{
				ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.mm_count), "+");
				ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.mm_count),"+");
			}
			else
			{
				((TextView)altRootView.findViewById(R.id.mm_count)).setText(Integer.toString(mutualCount));
				((TextView)rootView.findViewById(R.id.mm_count)).setText(Integer.toString(mutualCount));				
			}
		}
		else
		{
			altRootView.findViewById(R.id.mm_count).setVisibility(View.GONE);
			rootView.findViewById(R.id.mm_count).setVisibility(View.GONE);			
		}
		
		//request's badge is shown at the tab and on the dropdown list 
		count = suggestCount + requestCount;
		if(count > 0)
		{
			altRootView.findViewById(R.id.req_count).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.req_count).setVisibility(View.VISIBLE);			

			if(menuCount == -1)
			{
				((TextView)altRootView.findViewById(R.id.req_count)).setText(Integer.toString(count));
				((TextView)rootView.findViewById(R.id.req_count)).setText(Integer.toString(count));
			}
			else if(count > menuCount)
			{
				ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.req_count), "+");
				ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.req_count),"+");
			}
			else
			{
				((TextView)altRootView.findViewById(R.id.req_count)).setText(Integer.toString(count));
				((TextView)rootView.findViewById(R.id.req_count)).setText(Integer.toString(count));				
			}
		}
		else
		{
			altRootView.findViewById(R.id.req_count).setVisibility(View.GONE);
			rootView.findViewById(R.id.req_count).setVisibility(View.GONE);	
		}

		//contact's badge is shown at the tab and on the dropdown list 
		if(contactCount > 0)
		{
			altRootView.findViewById(R.id.contacts_count).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.contacts_count).setVisibility(View.VISIBLE);			

			if(menuCount == -1)
			{
				((TextView)altRootView.findViewById(R.id.contacts_count)).setText(Integer.toString(contactCount));
				((TextView)rootView.findViewById(R.id.contacts_count)).setText(Integer.toString(contactCount));
			}
			else if(contactCount > menuCount)
			{
				ErrorReporter.setCountText(menuCount, (TextView)altRootView.findViewById(R.id.contacts_count), "+");
				ErrorReporter.setCountText(menuCount, (TextView)rootView.findViewById(R.id.contacts_count),"+");
			}
			else
			{
				((TextView)altRootView.findViewById(R.id.contacts_count)).setText(Integer.toString(contactCount));
				((TextView)rootView.findViewById(R.id.contacts_count)).setText(Integer.toString(contactCount));				
			}
		}
		else{
			altRootView.findViewById(R.id.contacts_count).setVisibility(View.GONE);
			rootView.findViewById(R.id.contacts_count).setVisibility(View.GONE);	
		}
		
	}
	
	/**
	 * Wires both headers with the same set of ids, so whichever header is showing behaves the
	 * same. Codes for the first header are even and those for the second are odd. Each
	 * FilterTabClickListener gets the header it sits on first and the other header second.
	 */
	public final void bindTabListeners(View first, View second)
	{	
		//each touchable view objects are bound to appropriate click listeners
		
		firstHeader = first;
		secondHeader = second;
		first.findViewById(R.id.click_here).setOnClickListener(new FragmentClickListener2(this, 3));
		secondHeader.findViewById(R.id.click_here).setOnClickListener(new FragmentClickListener2(this, 4));
		
		// Arrow listeners use codes 8 and 9. Messages, mutual matches, requests and contacts use
		// the pairs 0/1, 2/3, 4/5 and 6/7.
		first.findViewById(R.id.dropdownarrow).setOnClickListener(new FilterTabClickListener(this,first,second,8));
		second.findViewById(R.id.dropdownarrow).setOnClickListener(new FilterTabClickListener(this,second,first,9));
		
		first.findViewById(R.id.messages).setOnClickListener(new FilterTabClickListener(this,first,second,0));
		second.findViewById(R.id.messages).setOnClickListener(new FilterTabClickListener(this,second,first,1));
		
		first.findViewById(R.id.mutual_matches).setOnClickListener(new FilterTabClickListener(this,first,second,2));
		second.findViewById(R.id.mutual_matches).setOnClickListener(new FilterTabClickListener(this,second,first,3));
		
		first.findViewById(R.id.requests).setOnClickListener(new FilterTabClickListener(this,first,second,4));
		second.findViewById(R.id.requests).setOnClickListener(new FilterTabClickListener(this,second,first,5));
		
		first.findViewById(R.id.contacts).setOnClickListener(new FilterTabClickListener(this,first,second,6));
		second.findViewById(R.id.contacts).setOnClickListener(new FilterTabClickListener(this,second,first,7));
		
		
	}
	
	/**
	 * Chooses the direction by the list's visibility. Both directions rotate the arrow and animate
	 * the list height over 200 ms with the same interpolator, refresh the badges, and set the
	 * title weight: normal while the list is open, bold when it closes.
	 */
	public final void toggleDropdown(View tab, View list)	//called to show or hide the dropdown list
	{
		// Only GONE counts as closed; a list that is INVISIBLE takes the collapse branch.
		if(list.getVisibility() == View.GONE)
		{
			//if the dropdown is hidden, rotate the arrow associated to it and animate its appearance
			tab.findViewById(R.id.dropdownarrow).animate().setInterpolator(new AccelerateDecelerateInterpolator()).rotation(180).setDuration(200).start();

			
			// The list is made visible before the height animation starts so it can be seen
			// growing. Measuring with two UNSPECIFIED specs asks for its natural height, which
			// becomes the animation's end value.
			list.setVisibility(View.VISIBLE);
			list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			// Example: a list that measures 300 px has its height values run from 0 to 300 through
			// HeightAnimatorListener.
			ValueAnimator localValueAnimator1 = ValueAnimator.ofInt(0 ,list.getMeasuredHeight());
			localValueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
			localValueAnimator1.setDuration(200L);
			HeightAnimatorListener listener = new HeightAnimatorListener(1, list);
			localValueAnimator1.addUpdateListener(listener);
			localValueAnimator1.start();
			
			updateBadgeCounts(true);	//show the selector's badge reflecting the expanded dropdown (sum of other badges)
			((TextView)tab.findViewById(R.id.title_txt)).setTypeface(null,Typeface.NORMAL);
		}
		else
		{
			//if the dropdown is visible, rotate the arrow associated to it and animate its disappearance

			tab.findViewById(R.id.dropdownarrow).animate().setInterpolator(new AccelerateDecelerateInterpolator()).rotation(0).setDuration(200).start(); 				  
			
			// Collapse starts from the laid-out height from getHeight, not a fresh measure, so a
			// list that is halfway through expanding shrinks from its current size.
			ValueAnimator localValueAnimator2 = ValueAnimator.ofInt(list.getHeight(), 0);
			localValueAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
			localValueAnimator2.setDuration(200L);
			HeightAnimatorListener listener = new HeightAnimatorListener(1, list);
			localValueAnimator2.addUpdateListener(listener);			
			// Only the collapse animation gets this end listener; the list's visibility is not set
			// anywhere in this branch.
			localValueAnimator2.addListener(new HideOnAnimationEndListener(list));
			localValueAnimator2.start();
			
			updateBadgeCounts(false);	//show the selector's badge reflecting the selected tab list
			((TextView)tab.findViewById(R.id.title_txt)).setTypeface(null,Typeface.BOLD);

		}	
		
	}
	
	/**
	 * Accepts only "suggest", "mutual" and "contact". Any other string, including "request",
	 * changes no count but still refreshes the badges. There is no floor, so repeated calls can
	 * take a count below zero.
	 */
	public final void decrementCount(String type)
	{
		boolean isHeaderBadgeToBeTouched;
		
		if(type.equals("suggest"))
			this.suggestCount -= 1;
		else if(type.equals("mutual"))
			this.mutualCount -= 1;
		else if(type.equals("contact"))
			this.contactCount -= 1;
		
		// Uses the visibility of layout_matches in altRootView as the expanded flag. If that view
		// is shown, the selector badge becomes the summed count.
		isHeaderBadgeToBeTouched = altRootView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE ;
		updateBadgeCounts(isHeaderBadgeToBeTouched);
	}
	
	/**
	 * First load for the screen: "first_call" false, "screen" "messages" and a "vpn" flag, signed
	 * and submitted with handler codes 0 and 1.
	 */
	public final void loadInitialData()
	{
		HashMap<String,String> localHashMap;
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("first_call", false);
			requestParams.put("screen","messages");
			// Stays "Off" unless the lookup below succeeds and reports a VPN transport.
			String vpnStatus="Off";
			try{
				ConnectivityManager connMgr = (ConnectivityManager)
				getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// Any exception during the lookup, such as a null capabilities object when there
				// is no active network, is caught and leaves vpnStatus at "Off". getActiveNetwork
				// needs API level 23 or higher.
				NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
				if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
				vpnStatus = "On";
				}
				}catch (Exception e3){
				}
				
				requestParams.put("vpn", vpnStatus);
			
			
			// The same timestamp goes to the signer together with the parameters, so the signature
			// is tied to this call time.
			long epochTime = System.currentTimeMillis();
			localHashMap = new RequestSigner(getActivity(), 7).sign(
					requestParams, epochTime);
			// Handler codes come in pairs per request: 0/1 initial, 2/3 messages, 4/5 mutual, 6/7
			// requests and suggestions, 8/9 contacts.
			ApiRequest8 request = new ApiRequest8(
				new MessagesResponseHandler(this, 0),
						new MessagesResponseHandler(this, 1),
						localHashMap, (byte) 0);
			((TalvoMexApplication) getActivity().getApplication())
					.submitRequest(request, this);
		} catch (Exception localException2) {
			// Any JSON, signing or submission exception is dropped: nothing is sent, nothing
			// retries, and the caller is not told.
			;
		}
	}
	
	/**
	 * Requests one page of mutual matches starting at mutualOffset, with handler codes 4 and 5.
	 */
	public final void loadMutualMatches()
	{
		
		HashMap localHashMap;
		
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("start", this.mutualOffset);
			
			long epochTime = System.currentTimeMillis();
			localHashMap = new RequestSigner(getActivity(), 7).sign(
					requestParams, epochTime);
			ApiRequest8 request = new ApiRequest8(
				new MessagesResponseHandler(this, 4),
						new MessagesResponseHandler(this, 5),
						localHashMap, 0);
			
			 ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request,this);
		}
		catch(Exception e)
		{
			
		}
		
		
	}
	
	/**
	 * Requests suggestions starting at suggestOffset, with handler codes 8 and 9.
	 */
	public final void loadSuggestions()
	{
		HashMap localHashMap;
		
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("start", this.suggestOffset);
			
			long epochTime = System.currentTimeMillis();
			localHashMap = new RequestSigner(getActivity(), 7).sign(
					requestParams, epochTime);
			ApiRequest8 request = new ApiRequest8(
				new MessagesResponseHandler(this, 8),
						new MessagesResponseHandler(this, 9),
						localHashMap);
			 ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request,this);
		}
		catch(Exception e)
		{
			
		}
	}
		
	/**
	 * Requests the requests list starting at requestOffset, with handler codes 6 and 7.
	 */
	public final void loadRequests()
	{
		HashMap<String,String>localHashMap;
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("start", this.requestOffset);
			
			long epochTime = System.currentTimeMillis();
			localHashMap = new RequestSigner(getActivity(), 7).sign(
					requestParams, epochTime);
			ApiRequest8 request = new ApiRequest8(
				new MessagesResponseHandler(this, 6),
						new MessagesResponseHandler(this, 7),
						localHashMap, (short) 0);
			((TalvoMexApplication) getActivity().getApplication())
					.submitRequest(request, this);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Requests one page of messages starting at messageOffset, with handler codes 2 and 3.
	 */
	public final void loadMessages()
	{
		HashMap<String,String> localHashMap;
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("start", this.messageOffset);
			
			long epochTime = System.currentTimeMillis();
			localHashMap = new RequestSigner(getActivity(), 7).sign(
					requestParams, epochTime);
			ApiRequest8 request = new ApiRequest8(
				new MessagesResponseHandler(this, 2),
					new MessagesResponseHandler(this, 3),
					localHashMap, '\0');
			((TalvoMexApplication) getActivity().getApplication())
					.submitRequest(request, this);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Looks for messageId under "mdfid" in the primary list, then the secondary list, then the
	 * tertiary list, and the first match decides the result. Only a "read" value of exactly "1"
	 * counts as read. A missing "mdfid" or "read" key makes getString throw JSONException, which
	 * reaches the caller.
	 */
	public static boolean isUnread(InboxFragment inboxFragment, String messageId) throws JSONException {

		for (int i = 0; i < inboxFragment.primaryItems.size(); i++) {

			if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("mdfid").equals(messageId)) {
				return !((JSONObject) inboxFragment.primaryItems.get(i)).getString("read").equals("1");
			}
		}
		for (int i = 0; i < inboxFragment.secondaryItems.size(); i++) {
			if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("mdfid").equals(messageId)) {
				return !((JSONObject) inboxFragment.secondaryItems.get(i)).getString("read").equals("1");

			}

		}

		for (int i = 0; i < inboxFragment.tertiaryItems.size(); i++) {
			if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("mdfid").equals(messageId)) {
				return !((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("read").equals("1");

			}

		}
		// An id found in none of the lists is treated as unread.
		return true;
	}

	/**
	 * For the first element in each list whose "userid" equals userId, sets "read" to "0",
	 * "last_message" to "You: ", "message" to the text and "suggestion_tag" to "". It then moves
	 * that element to the front and notifies that list's adapter.
	 */
	public static void applyOutgoingMessage(InboxFragment inboxFragment, String userId, String message) {
		try {


			// Each list has its own try block, so an exception while scanning one list does not
			// stop the others from being updated.
			for (int i = 0; i < inboxFragment.primaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("userid").equals(userId)) {
					((JSONObject) inboxFragment.primaryItems.get(i)).put("read", "0");
					((JSONObject) inboxFragment.primaryItems.get(i)).put("last_message", "You: ");
					((JSONObject) inboxFragment.primaryItems.get(i)).put("message", message);
					((JSONObject) inboxFragment.primaryItems.get(i)).put("suggestion_tag", "");
					JSONObject jSONObject = (JSONObject) inboxFragment.primaryItems.get(i);
					// Removing and re-adding at 0 moves the entry to the top. Example: the entry
					// at index 3 becomes index 0, and the entries at 0 to 2 shift to 1 to 3.
					inboxFragment.primaryItems.remove(i);
					inboxFragment.primaryItems.add(0, jSONObject);
					inboxFragment.primaryAdapter.notifyDataSetChanged();
					// The break stops at the first match, so any later entries for the same user
					// in this list are left unchanged.
					break;
				}
			}
		} catch (Exception localException1) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.secondaryItems.size(); i++) {

				if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("userid").equals(userId)) {

					((JSONObject) inboxFragment.secondaryItems.get(i)).put("read", "0");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("last_message", "You: ");

					((JSONObject) inboxFragment.secondaryItems.get(i)).put("suggestion_tag", "");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("message", message);
					JSONObject jSONObject = (JSONObject) inboxFragment.secondaryItems.get(i);
					inboxFragment.secondaryItems.remove(i);
					inboxFragment.secondaryItems.add(0, jSONObject);
					inboxFragment.secondaryAdapter.notifyDataSetChanged();
					break;
				}

			}
		} catch (Exception localException2) {
			;
		}
		try {

			for (int i = 0; i < inboxFragment.tertiaryItems.size(); i++) {

				if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("userid").equals(userId)) {

					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("read", "0");
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("last_message", "You: ");

					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("suggestion_tag", "");
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("message", message);
					JSONObject jSONObject = (JSONObject) inboxFragment.tertiaryItems.get(i);
					inboxFragment.tertiaryItems.remove(i);
					inboxFragment.tertiaryItems.add(0, jSONObject);
					inboxFragment.tertiaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException3) {
			;
		}
	}

	/**
	 * Same lookup and move-to-front as applyOutgoingMessage, but it matches on "mdfid", sets
	 * "read" to "1", clears "last_message" and "suggestion_tag", and stores the given message.
	 */
	public static void markMessageRead(InboxFragment inboxFragment, String messageId, String message) {
		try {
			for (int i = 0; i < inboxFragment.primaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("mdfid").equals(messageId)) {
					((JSONObject) inboxFragment.primaryItems.get(i)).put("read", "1");
					((JSONObject) inboxFragment.primaryItems.get(i)).put("last_message", "");
					((JSONObject) inboxFragment.primaryItems.get(i)).put("suggestion_tag", "");
					((JSONObject) inboxFragment.primaryItems.get(i)).put("message", message);
					JSONObject jSONObject = (JSONObject)inboxFragment.primaryItems.get(i);
					inboxFragment.primaryItems.remove(i);
					// Re-inserting at index 0 before notifying means the adapter redraws with the
					// updated entry already at the top.
					inboxFragment.primaryItems.add(0, jSONObject);
					inboxFragment.primaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException1) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.secondaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("mdfid").equals(messageId)) {
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("read", "1");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("last_message", "");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("suggestion_tag", "");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("message", message);
					JSONObject jSONObject = (JSONObject)inboxFragment.secondaryItems.get(i);
					inboxFragment.secondaryItems.remove(i);
					inboxFragment.secondaryItems.add(0, jSONObject);
					inboxFragment.secondaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException2) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.tertiaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("mdfid").equals(messageId)) {
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("read", "1");

					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("last_message", "");
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("suggestion_tag", "");
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("message", message);
					JSONObject jSONObject = (JSONObject)inboxFragment.tertiaryItems.get(i);
					inboxFragment.tertiaryItems.remove(i);
					inboxFragment.tertiaryItems.add(0, jSONObject);
					inboxFragment.tertiaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException3) {
			;
		}
	}

	/**
	 * Sets "read" to "0" on the first entry per list whose "userid" matches, unless that entry's
	 * "read" is already "0". If at least one list changed, it lowers the activity's inbox count by
	 * one, then stores and broadcasts the new header total.
	 */
	public static void markUnreadAndUpdateCount(InboxFragment inboxFragment, String userId) {
		boolean unreadUserFound = false;
		try {
			for (int i = 0; i < inboxFragment.primaryItems.size(); i++) {
				// Only this list uses optString, so an entry without "userid" compares as "" and
				// the scan goes on. The other two lists use getString, where a missing key ends
				// that list's scan.
				if (((JSONObject) inboxFragment.primaryItems.get(i)).optString("userid").equals(userId)) {
					// An entry already at "0" ends this list's scan without setting the flag, and
					// the method moves on to the next list.
					if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("read").equals("0")) {
						break;
					}
					try {
						((JSONObject) inboxFragment.primaryItems.get(i)).put("read", "0");
						inboxFragment.primaryAdapter.notifyDataSetChanged();
					} catch (Exception localException4) {
						;
					}
					// Set even when the put or notify above threw, because that inner exception is
					// caught before this line.
					unreadUserFound = true;
					break;
				}
			}

		} catch (Exception localException1) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.secondaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("userid").equals(userId)) {
					if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("read").equals("0")) {
						break;
					}

					try {
						((JSONObject) inboxFragment.secondaryItems.get(i)).put("read", "0");
						inboxFragment.secondaryAdapter.notifyDataSetChanged();
					} catch (Exception localException5) {
						;
					}
					unreadUserFound = true;
					break;
				}
			}
		} catch (Exception localException2) {
			;
		}

		try {
			for (int i = 0; i < inboxFragment.tertiaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("userid").equals(userId)) {
					if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("read").equals("0")) {
						break;
					}

					try {
						((JSONObject) inboxFragment.tertiaryItems.get(i)).put("read", "0");
						inboxFragment.tertiaryAdapter.notifyDataSetChanged();
					} catch (Exception localException7) {
						;
					}
					unreadUserFound = true;
					break;
				}
			}
		} catch (Exception localException6) {
			;
		}
		// The count is lowered once, however many of the three lists matched.
		if (unreadUserFound) {
			OldBaseActivity activity = (OldBaseActivity) inboxFragment.getActivity();
			// capped counts ("N+") are taken as just above the cap
			int inboxCount;
			// Example with menuCount 99: "99+" gives 101, so the value after subtracting one is
			// 100, which is still above the cap and shows "99+" again. Text without "+" that is
			// not a whole number makes parseInt throw NumberFormatException, which is not caught
			// here.
			if (activity.getInboxCountText().contains("+"))
				inboxCount = 2 + activity.menuCount;
			else
				inboxCount = Integer.parseInt(activity.getInboxCountText());

			int visitorsCount;
			// Visitors and likes are only summed, not decremented, so one above the cap is enough
			// for them.
			if (activity.getVisitorsCountText().contains("+"))
				visitorsCount = 1 + activity.menuCount;
			else
				visitorsCount = Integer.parseInt(activity.getVisitorsCountText());

			int likesCount;
			if (activity.getLikesCountText().contains("+"))
				likesCount = 1 + activity.menuCount;
			else
				likesCount = Integer.parseInt(activity.getLikesCountText());

			// Example: an inbox text of "5" becomes "4", and "1" drops to 0 and is written as "0".
			// A count above the cap is written as the cap followed by "+".
			if (inboxCount - 1 > 0) {
				if (inboxCount - 1 > activity.menuCount)
					activity.setInboxCount(activity.menuCount + "+");
				else
					activity.setInboxCount((inboxCount - 1) + "");
			} else {
				activity.setInboxCount("0");
			}
			SharedPreferences localSharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// The total is likes + visitors + (inbox - 1), counted before the cap is applied.
			// Example: likes 3, visitors 2 and inbox "5" store 9.
			localSharedPreferences.edit().putInt("header_total", (likesCount + visitorsCount) + (inboxCount - 1)).apply();
			// Sends the same total that was just stored; setPackage limits delivery to receivers
			// in the named package.
			Intent localIntent = new Intent("count_update").setPackage("com.talvomex").putExtra("header_total",
					(likesCount + visitorsCount) + (inboxCount - 1));
			activity.sendBroadcast(localIntent);
		}
	}

	/**
	 * Removes the first entry per list whose "userid" matches and notifies that list's adapter.
	 * The break right after remove means the shifted indices are never read, and any second entry
	 * for the same user stays.
	 */
	public static void removeUserItems(InboxFragment inboxFragment, String userId) {
		try {
			int i = 0;
			while (i < inboxFragment.primaryItems.size()) {
				if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("userid").equals(userId)) {
					inboxFragment.primaryItems.remove(i);
					inboxFragment.primaryAdapter.notifyDataSetChanged();
					break;
				}
				i++;
			}
		} catch (Exception localException1) {
			;
		}
		try {
			int i = 0;
			while (i < inboxFragment.secondaryItems.size()) {
				if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("userid").equals(userId)) {
					inboxFragment.secondaryItems.remove(i);
					inboxFragment.secondaryAdapter.notifyDataSetChanged();
					break;
				}
				i++;
			}
		} catch (Exception localException2) {
			;
		}
		try {
			int i = 0;
			while (i < inboxFragment.tertiaryItems.size()) {
				if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("userid").equals(userId)) {
					inboxFragment.tertiaryItems.remove(i);
					inboxFragment.tertiaryAdapter.notifyDataSetChanged();
					break;
				}
				i++;
			}
		} catch (Exception localException3) {
			;
		}
	}

	/**
	 * Writes "read" "0" and "status" "3" on the first matching entry per list and notifies the
	 * adapter. Unlike the helpers above, it leaves the entry in place instead of moving it to the
	 * front.
	 */
	public static void updateUserStatus(InboxFragment inboxFragment, String userId) {
		try {
			for (int i = 0; i < inboxFragment.primaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.primaryItems.get(i)).getString("userid").equals(userId)) {
					((JSONObject) inboxFragment.primaryItems.get(i)).put("read", "0");

					((JSONObject) inboxFragment.primaryItems.get(i)).put("status", "3");
					inboxFragment.primaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException1) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.secondaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.secondaryItems.get(i)).getString("userid").equals(userId)) {
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("read", "0");
					((JSONObject) inboxFragment.secondaryItems.get(i)).put("status", "3");

					inboxFragment.secondaryAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception localException2) {
			;
		}
		try {
			for (int i = 0; i < inboxFragment.tertiaryItems.size(); i++) {
				if (((JSONObject) inboxFragment.tertiaryItems.get(i)).getString("userid").equals(userId)) {
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("read", "0");
					((JSONObject) inboxFragment.tertiaryItems.get(i)).put("status", "3");

					inboxFragment.tertiaryAdapter.notifyDataSetChanged();
					break;
				}
			}

		} catch (Exception localException3) {
			;
		}
	}

}
