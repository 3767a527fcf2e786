/*
 * Shows one of several web pages (about, terms of use, privacy policy, code of conduct, safety
 * tips) in a WebView, chosen by the "type" fragment argument, under a custom action bar.
 * onCreateView inflates the layout, wires the action bar through customActionBar, copies the
 * arguments into static fields, shows or hides the home count badge, and then loads the matching
 * URL. A WebViewClient swaps the progress wheel and the WebView while each page loads. onResume
 * reports a screen view to the analytics tracker, and onDestroy unbinds the view's drawables.
 */
package com.talvomex.accountsinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.utils.MemoryMgmtUtils;

public class AboutQuack extends Fragment {

	WebView webView;
	/**
	 * Static, so it is shared by every instance and keeps the previous value when a later instance
	 * gets no arguments.
	 */
	static String typeString;
	MaterialishProgressWheel aboutProgressBar;
	/**
	 * Public and static so other classes can reach the action bar views of the most recently
	 * created view.
	 */
	public static TextView actionbarHomeCountTextView;
	TextView title;
	public static TextView actionbarTitleTextView, actionbarSubTitleTextView;
	TextView subtitle;
	FasterImageView actionbarHomeImage;
	SlidingMenu slidingMenu;
	View view;
	static String homeCountString;

	@Override
	public void onResume() {
		TalvoMexApplication application = (TalvoMexApplication) getActivity()
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		// Sent on every resume, so returning to this screen counts as a new view.
		mTracker.setScreenName("About TalvoMex");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Looks up views inside the inflated layout, so it must run after view is assigned. Any
	 * exception is printed, and the remaining setup steps are skipped.
	 */
	private void customActionBar() {

		try {
			actionbarHomeCountTextView = (TextView) view
					.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) view
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setTextSize(20);

			actionbarSubTitleTextView = (TextView) view
					.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) view
					.findViewById(R.id.actionbar_left_home_icon);

			// The home icon opens or closes the hosting BaseActivity's sliding menu.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).toggle();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_quack_layout, container, false);

		FlurryAgent.onPageView();

		aboutProgressBar = (MaterialishProgressWheel) view
				.findViewById(R.id.about_quack_progress_bar);
		aboutProgressBar.setVisibility(View.VISIBLE);

		customActionBar();

		if (getArguments() != null) {
			typeString = getArguments().getString("type");
			homeCountString = getArguments().getString("homecount");
		}

		// Null, "0" and "" hide the badge; a value such as "3" shows a badge reading 3.
		if (homeCountString == null || homeCountString.equals("0")
				|| homeCountString.equals("")) {
			actionbarHomeCountTextView.setVisibility(View.GONE);
		} else {
			actionbarHomeCountTextView.setVisibility(View.VISIBLE);
			actionbarHomeCountTextView.setText(homeCountString);
		}

		webView = (WebView) view.findViewById(R.id.about_quack_webview);

		// Stops the WebView offering to store passwords typed into the loaded pages.
		webView.getSettings().setSavePassword(false);

		webView.setWebViewClient(new WebViewClient() {

			// Together with onPageStarted, this keeps the wheel visible and the WebView hidden for
			// each load, including links followed inside the view.
			public void onPageFinished(WebView view, String url) {
				aboutProgressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				aboutProgressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@SuppressWarnings("deprecation")
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			// Keep navigation inside this WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});

		// Only a type matching one of these strings sets a title and a URL. Any other type leaves
		// the default title and the wheel showing.
		if (typeString.equals("about")) {
			actionbarTitleTextView.setText("About");
			webView.loadUrl(Constants.aboutUrl);

		}

		if (typeString.equals("terms")) {
			actionbarTitleTextView.setText("Terms of Use");
			webView.loadUrl(Constants.termsUseUrl);
		}
		if (typeString.equals("privacy")) {
			actionbarTitleTextView.setText("Privacy Policy");
			webView.loadUrl(Constants.privacyUrl);
		}

		if (typeString.equals("conduct")) {
			actionbarTitleTextView.setText("Code of Conduct");
			webView.loadUrl(Constants.conductUrl);
		}

		if (typeString.equals("tips")) {
			actionbarTitleTextView.setText("Privacy and Safety Tips");
			webView.loadUrl(Constants.tipsUrl);
		}

		return view;
	}

	@Override
	public void onDestroy() {

		// Releases the drawables held by the inflated view tree when the fragment is destroyed.
		new MemoryMgmtUtils().unbindDrawables(view);
		super.onDestroy();

	}

	/**
	 * Hands the fragment to a BaseActivity host, then broadcasts the badge count as an int under
	 * "totalcount". Text that does not parse, such as "", skips the broadcast and prints the
	 * error.
	 */
	private void switchFragment(Fragment fragment) {

		if (getActivity() != null) {
			if (getActivity() instanceof BaseActivity) {
				BaseActivity fca = (BaseActivity) getActivity();
				fca.switchContent(fragment);
			}

			try {
				getActivity().sendBroadcast(
						new Intent("homecount").putExtra(
								"totalcount", Integer
										.parseInt(actionbarHomeCountTextView
												.getText().toString())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
