/*
 * Handles the buttons of the search results screen for the SearchResultsFragment given at
 * construction, whose int selects the branch. Navigation branches open the host's drawer, show an
 * ExploreFragment, dismiss the fragment's popup or retry loading profiles; a share branch forwards
 * the current profile's text. The skip and like branches play a reaction animation and post a
 * signed request for fragment.currentProfile, or open the photo prompt when the matching stored
 * counter is not above zero. Any other value builds and shows a full-screen popup, stores it in
 * fragment.bothLikePopup and pushes it onto the host activity's popup stack.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class ProfileActionClickListener3 implements View.OnClickListener {
    private final SearchResultsFragment fragment;
    private final int action;

    // action selects which profile button this listener handles

    public ProfileActionClickListener3(SearchResultsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The host must be one of the two base activities: anything that is not
                // OldBaseActivity is cast to NewBaseActivity, so a third kind would throw
                // ClassCastException here, outside any try.
                if (fragment.getActivity() instanceof OldBaseActivity) {
                    ((OldBaseActivity) fragment.getActivity()).openDrawer();
                } else {
                    ((NewBaseActivity) fragment.getActivity()).openDrawer();
                }
                break;
            case 1:
                try {
                    // bothLikePopup is also the field the default branch assigns its new popup to,
                    // so this dismisses the most recently shown one; any exception from the call
                    // is ignored.
                    fragment.bothLikePopup.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 2:
                try {
                    // Shows the progress view and hides and stops the retry view before
                    // loadProfiles starts the next attempt.
                    fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                    ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                    fragment.loadProfiles();
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    Fragment exploreFragment = new ExploreFragment();
                    // The new fragment gets an empty Bundle, so getArguments() returns a non-null
                    // but empty set; the host is chosen by the same two-way cast as branch 0.
                    exploreFragment.setArguments(new Bundle());
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).showFragment(exploreFragment);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).showFragment(exploreFragment);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    // Tracking happens only when the MyPref flag track_amplitude is true, and it
                    // defaults to false when the key is absent.
                    if (fragment.getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) fragment.getActivity().getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    // If currentProfile has no forward_text, getString throws JSONException before
                    // the chooser starts, so nothing is shared.
                    share_intent.putExtra(Intent.EXTRA_TEXT, fragment.currentProfile.getString("forward_text"));
                    share_intent.setType("text/plain");
                    fragment.startActivity(Intent.createChooser(share_intent, "Forward to a friend"));
                } catch (Exception ignored) {
                }
                break;
            case 5:
                // photo upload count
                if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {
                    try {
                        // track dislike send
                        if (fragment.getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                            ((TalvoMexApplication) fragment.getActivity().getApplication()).trackScreenChange("Skip sent");
                        }
                        // The dislike view is made fully opaque before its circular_scale
                        // animation starts; the ReactionAnimationListener built with 0 receives
                        // the animation's events.
                        fragment.rootView.findViewById(R.id.dislike_animate_view).setAlpha(1f);
                        Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circular_scale);
                        anim.setAnimationListener(new ReactionAnimationListener(fragment, 0));
                        fragment.rootView.findViewById(R.id.dislike_animate_view).startAnimation(anim);
                        // qmdata holds the same JSONObject as currentProfile at click time, so the
                        // handlers below keep that profile even if the fragment's field is later
                        // reassigned.
                        JSONObject qmdata = fragment.currentProfile;
                        // send dislike to server
                        JSONObject params = new JSONObject();
                        params.put("myname", fragment.prefs.getString("username", ""));
                        params.put("mystatus", fragment.prefs.getString("mystatus", "0"));
                        // A profile without userid still sends the request, just without vid.
                        try {
                            params.put("vid", qmdata.getString("userid"));
                        } catch (Exception ignored) {
                        }
                        params.put("from_page", "search");
                        long timeMillis = System.currentTimeMillis();
                        // Headers are computed from params as built so far together with the
                        // click-time timestamp.
                        HashMap<String, String> headers = new RequestSigner(fragment.getActivity(), 7).sign(params, timeMillis);
                        // The endpoint comes from the dislike_send_path preference, with the
                        // built-in URL as the fallback when the key is missing.
                        String url = fragment.getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.app.example/api/dislike/");
                        // The trailing 5 and the handler arguments 1 and 2 differ from the like
                        // branch, which passes 6, 0 and 0.
                        ApiRequest5 request5 = new ApiRequest5(url, new LikeResponseHandler(fragment, qmdata, 1), new MatchResponseHandler(fragment, 2), headers, 5);
                        ((TalvoMexApplication) fragment.getActivity().getApplication()).submitRequest(request5, fragment);
                    } catch (Exception ignored) {
                    }
                } else {
                    // time to allow photo upload
                    fragment.openPhotoPopup("skip");
                }
                break;
            case 6:
                // photo upload count
                if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                    // track like send
                    if (fragment.getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) fragment.getActivity().getApplication()).trackScreenChange("Like sent");
                    }
                    // Unlike branch 5, the tracking and animation steps sit outside the try, so an
                    // exception from them escapes onClick.
                    Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circular_scale);
                    anim.setAnimationListener(new ReactionAnimationListener(fragment, 1));
                    fragment.rootView.findViewById(R.id.like_animate_view).setAlpha(1f);
                    fragment.rootView.findViewById(R.id.like_animate_view).startAnimation(anim);
                    JSONObject qmdata = fragment.currentProfile;
                    // send like to server
                    try {
                        JSONObject params = new JSONObject();
                        params.put("myname", fragment.prefs.getString("username", ""));
                        params.put("mystatus", fragment.prefs.getString("mystatus", "0"));
                        // All three fields share one try: if userid is missing none are sent, and
                        // if only youname is missing vid is sent while youname and yougender are
                        // not.
                        try {
                            params.put("vid", qmdata.getString("userid"));
                            params.put("youname", qmdata.getString("youname"));
                            params.put("yougender", qmdata.getString("yougender"));
                        } catch (Exception ignored) {
                        }
                        params.put("from_page", "search");
                        long timeMillis = System.currentTimeMillis();
                        HashMap<String, String> headers = new RequestSigner(fragment.getActivity(), 7).sign(params, timeMillis);
                        String url = fragment.getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getString("like_send_path", "https://www.app.example/api/like/");
                        ApiRequest5 request5 = new ApiRequest5(url, new LikeResponseHandler(fragment, qmdata, 0), new MatchResponseHandler(fragment, 0), headers, 6);
                        ((TalvoMexApplication) fragment.getActivity().getApplication()).submitRequest(request5, fragment);
                    } catch (Exception ignored) {
                    }
                } else {
                    // time to allow photo upload
                    fragment.openPhotoPopup("like");
                }
                break;
            default:
                try {
                    final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                    // Inflated with a null parent, so the window below supplies the size; the
                    // three listeners share popupLayout and differ only by 0, 1 and 2.
                    final View popupLayout = inflater.inflate(R.layout.old_profile_abusive_popup, null);
                    popupLayout.findViewById(R.id.report_abuse).setOnClickListener(new PopupDismissListener2(fragment, popupLayout, 0));
                    popupLayout.findViewById(R.id.block_user_layout).setOnClickListener(new PopupDismissListener2(fragment, popupLayout, 1));
                    popupLayout.findViewById(R.id.close_popup).setOnClickListener(new PopupDismissListener2(fragment, popupLayout, 2));
                    // Width and height of -1 are MATCH_PARENT, so the window covers the whole
                    // screen; storing it in bothLikePopup is what lets branch 1 dismiss it.
                    fragment.bothLikePopup = new PopupWindow(popupLayout, -1, -1);
                    fragment.bothLikePopup.setAnimationStyle(R.style.PopupAnimationNull);
                    // Anchors the full-screen popup at the root
                    // view.
                    fragment.bothLikePopup.showAtLocation(fragment.rootView, Gravity.FILL, 0, 0);
                    // These settings are applied after showAtLocation, so the update() call
                    // further down is what pushes them to the window already on screen.
                    fragment.bothLikePopup.setOutsideTouchable(true);
                    fragment.bothLikePopup.setFocusable(true);
                    fragment.bothLikePopup.setClippingEnabled(false);
                    fragment.bothLikePopup.setOverlapAnchor(true);
                    fragment.bothLikePopup.setBackgroundDrawable(new BitmapDrawable());
                    SearchResultsFragment searchResultsFragment = this.fragment;
                    Activity activity = searchResultsFragment.getActivity();
                    View findViewById = popupLayout.findViewById(R.id.bg_view);
                    View findViewById2 = popupLayout.findViewById(R.id.popup_view);
                    // The background is made visible and faded from 0 to 1 over 200 ms while the
                    // body runs open_popup2 with a BounceInterpolator2.
                    findViewById.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200L);
                    findViewById.startAnimation(alphaAnimation);
                    Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    findViewById2.startAnimation(loadAnimation);
                    WeakHashMap weakHashMap = app.ui.ViewTagStore.viewMap;
                    app.ui.ViewCompatHelper.setInsetsListener(searchResultsFragment.bothLikePopup.getContentView(), new DefaultCallbacks(12));
                    searchResultsFragment.bothLikePopup.update();
                    // Adding to the host's popupStack uses the same two-way cast as branch 0 and
                    // happens last, so a failure anywhere above leaves the popup unregistered.
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.add(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.add(fragment.bothLikePopup);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
