/*
 * Shows the account settings screen from a settings JSON object that comes either from a local
 * encrypted cache or from a signed network request. onCreateView inflates one of two layouts,
 * chosen by the application's initFlag, and registers the settings_changed receiver. The first
 * onResume then decrypts the cached copy and binds it, or calls fetchSettings when the cache is
 * empty. bindSettings fills the sections from the shared settings field. After a cache-based bind
 * it calls refreshSettings, and when binding throws it calls fetchSettings. onDestroy detaches the
 * fragment from the application and unregisters the three receivers.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import crypto.PayloadDecryptor;
import app.login.ActionClickListener;
import app.network.PaymentRequest;
import signing.RequestSigner;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsFragment extends Fragment
{
	/**
	 * Set true only when settings were read from the local cache in onResume. bindSettings then
	 * starts refreshSettings, and its catch block resets this to false before refetching.
	 */
	public boolean fromCache;
	/**
	 * Null until assigned, and onResume fills it from the cache. bindSettings and
	 * setupTestimonials read it without a null check, so a null value ends in their catch blocks.
	 */
	public JSONObject settings;

	public View rootView;
	public SharedPreferences prefs;
	/**
	 * The kind 0 and kind 1 receivers are not registered anywhere in this class, only unregistered
	 * in onDestroy. That call sits in a try because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public final MatchesReturnReceiver sessionReceiver = new MatchesReturnReceiver(this, 0);
	public final MatchesReturnReceiver accountReceiver = new MatchesReturnReceiver(this, 1);

	/**
	 * Copied from the application's initFlag in onCreateView. It picks the root layout there and
	 * the upgrade block layout in bindSettings, where it overrides the upgrade_button_abtest
	 * choice.
	 */
	public boolean useNewLayout;

	@Override
	public final void onDestroy()
	{
		// Each teardown step has its own try, so a failure in one, such as a null activity or an
		// unregistered receiver, does not skip the rest or super.onDestroy().
		try
		{
			((TalvoMexApplication)getActivity().getApplication()).removeFromCache(this);
		}
		catch (Exception e)
		{
		}
		try
		{
			getActivity().unregisterReceiver(sessionReceiver);
		}
		catch (Exception e)
		{
		}
		try
		{
			getActivity().unregisterReceiver(accountReceiver);
		}
		catch (Exception e)
		{
		}
		try
		{
			getActivity().unregisterReceiver(settingsChangedReceiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}

	/**
	 * Kind 2 receiver, registered in onCreateView for the settings_changed action and unregistered
	 * in onDestroy.
	 */
	public final MatchesReturnReceiver settingsChangedReceiver = new MatchesReturnReceiver(this, 2);

	public SettingsFragment()
	{
	}


	/**
	 * Binds the testimonials_new object to the pager with adapter mode 1. Any missing key, such as
	 * details, throws and is swallowed here, leaving whatever was set before the failure.
	 * bindSettings calls this only when that object's status is true.
	 */
	public final void setupTestimonials()
	{
		try
		{
			final JSONObject arr = settings.getJSONObject("testimonials_new");
			final ViewPager vp = rootView.findViewById(R.id.testimonials_viewpager);
			final PromoPagerAdapter adapter = new PromoPagerAdapter(this, arr, 1);
			vp.setAdapter(adapter);
			ViewPagerIndicator circleIndicator = rootView.findViewById(R.id.drawable_indicator);
			circleIndicator.initWithViewPager(vp);
			// The dot indicator appears only for more than four entries: five details show it, and
			// four or fewer hide it.
			if (arr.getJSONArray("details").length() > 4)
			{
				circleIndicator.setVisibility(View.VISIBLE);
			}
			else
			{
				circleIndicator.setVisibility(View.GONE);
			}
			rootView.findViewById(R.id.testimonials_layout).setOnClickListener(new ActionClickListener(8, this, arr));
		}
		catch (Exception e)
		{
		}
	}



	/**
	 * Joins manufacturer and model with a space and appends the product in parentheses with no
	 * space before it; for example, maker M, model X1 and product p1 give "M X1(p1)".
	 */
	public static String deviceName()
	{
		return Build.MANUFACTURER + " " + Build.MODEL + "(" + Build.PRODUCT + ")";
	}

	/**
	 * Builds a JSON body of the stored email, device name, Android release and app version, and
	 * returns it encoded by RequestSigner mode 7. Any failure returns the empty string. As a side
	 * effect it stores the MyPref preferences in the prefs field.
	 */
	public final String postAccountInfo()
	{
		String url = "";
		try
		{
			prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			JSONObject js = new JSONObject();
			js.put("email", prefs.getString("emailid", ""));
			js.put("device", deviceName());
			js.put("android_version", Build.VERSION.RELEASE);
			PackageInfo pInfo = null;
			try
			{
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			// The app version falls back to an empty string when the package lookup failed.
			js.put("app_version", pInfo != null ? pInfo.versionName : "");
			url = new RequestSigner(getActivity(), 7).encode(js.toString());
		}
		catch (Exception e)
		{
		}
		return url;
	}


	/**
	 * Requests fresh settings: an empty JSON body is signed with the current time and sent as
	 * request type 16, with handler kinds 0 and 1 receiving the outcome. The fragment passed with
	 * the request is the same object that onDestroy passes to removeFromCache. Failures are
	 * swallowed, so nothing is retried here.
	 */
	public final void fetchSettings()
	{
		try
		{
			JSONObject json = new JSONObject();
			long ts = System.currentTimeMillis();
			HashMap<String, String> params = new RequestSigner(getActivity(), 7).sign(json, ts);
			final PaymentRequest r = new PaymentRequest(new NetworkResponseHandler(this, 0), new NetworkResponseHandler(this, 1), params, 16, '\0');
			((TalvoMexApplication)getActivity().getApplication()).submitRequest(r, this);
		}
		catch (Exception e)
		{
		}
	}


	@Override
	public final void onResume()
	{
		super.onResume();
		try
		{
			// The loaded flag makes the cache-or-network load run once per fragment instance;
			// later resumes keep the views already bound.
			if (!loaded)
			{
				loaded = true;

				// Show the cached settings if there are any, otherwise load them from the server
				StorageManager documentSync = StorageManager.createForId("default");
				// An empty or absent cache entry sends the load to the network with fromCache
				// false, so bindSettings will not start a second refresh.
				if (documentSync.getString("settings_cache", "").equals(""))
				{
					fromCache = false;
					fetchSettings();
				}
				else
				{
					final Context ctx = getActivity();
					try
					{
						ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					}
					catch (Exception e1)
					{

					}
					final String cache = documentSync.getString("settings_cache", "");
					String sp_text = "";
					try
					{
						JSONObject j2 = new JSONObject(cache);
						// The cache holds a JSON envelope with data, nonce and signature fields,
						// and a parse or decryption failure turns settings into an empty object.
						// Binding that empty object hides the rebounce section, since optBoolean
						// gives false. Then getJSONArray("analytic_data") throws, and
						// bindSettings' catch falls back to fetchSettings.
						sp_text = PayloadDecryptor.decrypt(j2.getString("data"), j2.getString("nonce"), j2.getString("signature"));
					}
					catch (Exception e)
					{
						sp_text = new JSONObject().toString();
					}
					settings = new JSONObject(sp_text);
					fromCache = true;
					bindSettings();
				}
			}
		}
		catch (Exception t)
		{
			
		}
	}

	public boolean loaded = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		StorageManager documentSync = StorageManager.getDefault();
		try
		{
			// A failed inflate leaves rootView null. bindSettings' catch treats that as fatal and
			// answers with a toast and finishing the activity.
			useNewLayout = ((TalvoMexApplication)getActivity().getApplication()).initFlag;
			rootView = inflater.inflate(useNewLayout ? R.layout.old_fragment_account_new : R.layout.old_fragment_account, container, false);
		}
		catch (Exception e)
		{

		}
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app; the
		// matching unregister is in onDestroy.
		ContextCompat.registerReceiver(getActivity(), settingsChangedReceiver, new IntentFilter("settings_changed"), ContextCompat.RECEIVER_NOT_EXPORTED);
		return rootView;
	}

	/**
	 * Required keys are read with getString, getInt, getJSONArray and getJSONObject, so a missing
	 * one aborts the rest of the binding. The opt reads (rebounce_status, upgrade_button_abtest,
	 * android_review_show, testimonials_new, instragram_status) instead default to hiding a
	 * section or to design 0.
	 */
	public final void bindSettings()
	{
		try
		{
			// Once rebounce_status is true, rebounce_title and rebounce_text become required.
			if (settings.optBoolean("rebounce_status"))
			{
				rootView.findViewById(R.id.rebounce_layout).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.rebounce_title)).setText(settings.getString("rebounce_title"));
				((TextView)rootView.findViewById(R.id.settings_rebounce)).setText(settings.getString("rebounce_text"));
				rootView.findViewById(R.id.rebounce_click).setOnClickListener(new MenuClickListener(this, 19));
			}
			else
			{
				rootView.findViewById(R.id.rebounce_layout).setVisibility(View.GONE);
			}

			// why_qq_viewpager
			final JSONArray tiles = settings.getJSONArray("analytic_data");
			final ViewPager analyticsVp = rootView.findViewById(R.id.why_qq_viewpager);
			final PromoPagerAdapter analyticsAdapter = new PromoPagerAdapter(this, tiles, 0);
			analyticsVp.setAdapter(analyticsAdapter);

			ViewPagerIndicator circleIndicator = rootView.findViewById(R.id.why_qq_drawable_indicator);
			circleIndicator.initWithViewPager(analyticsVp);


			Context ctx = getActivity();
			PackageInfo pInfo = null;
			try
			{
				pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			// Version codes whose decimal text starts with 19, e.g. 1905, are compared with
			// latest_play_version and use click kind 10. Others, e.g. 2401, use latest_apk_version
			// and kind 3.
			if (!Integer.toString(pInfo.versionCode).startsWith("19"))
			{
				// The update row shows only when the server version is strictly higher: latest
				// 1906 against app 1905 shows it, and 1905 against 1905 hides it.
				if (settings.getInt("latest_apk_version") <= ((TalvoMexApplication)getActivity().getApplication()).getAppVersionCode())
				{
					rootView.findViewById(R.id.app_update_title).setVisibility(View.GONE);
					rootView.findViewById(R.id.update_layout).setVisibility(View.GONE);
				}
				else
				{
					rootView.findViewById(R.id.app_update_title).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.update_layout).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.settings_update).setOnClickListener(new MenuClickListener(this, 3));
				}
			}
			else
			{
				if (settings.getInt("latest_play_version") <= ((TalvoMexApplication)getActivity().getApplication()).getAppVersionCode())
				{
					rootView.findViewById(R.id.app_update_title).setVisibility(View.GONE);
					rootView.findViewById(R.id.update_layout).setVisibility(View.GONE);
				}
				else
				{
					rootView.findViewById(R.id.app_update_title).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.update_layout).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.settings_update).setOnClickListener(new MenuClickListener(this, 10));
				}
			}

			if (settings.optBoolean("android_review_show"))
			{
				rootView.findViewById(R.id.rate_us).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.rate_us).setOnClickListener(new MenuClickListener(this, 11));
			}
			else
			{
				rootView.findViewById(R.id.rate_us).setVisibility(View.GONE);
			}

			// Only the exact value kms gives Kilometers. Any other value, including KMS, gives
			// Miles, and a missing key throws.
			if (settings.getString("distance_type").equals("kms"))
			{
				((TextView)rootView.findViewById(R.id.distance_km)).setText("Kilometers");
			}
			else
			{
				((TextView)rootView.findViewById(R.id.distance_km)).setText("Miles");
			}

			rootView.findViewById(R.id.distance_layout).setOnClickListener(new MenuClickListener(this, 12));

			View upgview;
			((LinearLayout)rootView.findViewById(R.id.upg_amp_buttons)).removeAllViews();
			LayoutInflater upg_design_inflater = LayoutInflater.from(getActivity());


			StorageManager.getDefault();
			// optInt gives 0 when the key is absent or not a number, so the default is design0,
			// not design0_b. design0_b survives only for values outside 0 to 5, e.g. 7 or -1, and
			// only on the old layout.
			int temp_val = settings.optInt("upgrade_button_abtest");

			upgview = upg_design_inflater.inflate(R.layout.settings_upg_design0_b, null);
			if (useNewLayout)
			{
				upgview = upg_design_inflater.inflate(R.layout.settings_upg_design_new, null);
			}
			else
			{

				switch (temp_val)
				{
					case 5:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design5, null);
						break;
					case 4:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design4, null);
						break;

					case 3:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design3, null);
						break;

					case 2:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design2, null);
						break;

					case 1:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design1, null);
						break;
					case 0:
						upgview = upg_design_inflater.inflate(R.layout.settings_upg_design0, null);
						break;
				}
			}
			((LinearLayout)rootView.findViewById(R.id.upg_amp_buttons)).addView(upgview);

			// There are three outcomes. Empty upgrade_tab text hides both the button and the
			// banner. Otherwise the required upgrade_banner_abtest value 0 shows the compact
			// button, and any other value shows the banner.
			if (settings.getJSONObject("upgrade_tab").getString("text").equals(""))
			{
				upgview.findViewById(R.id.upgrade_btn).setVisibility(View.GONE);
				upgview.findViewById(R.id.upgrade_btn_wrap).setVisibility(View.GONE);
			}
			else if (settings.getInt("upgrade_banner_abtest") == 0)
			{
				upgview.findViewById(R.id.upgrade_btn).setVisibility(View.VISIBLE);
				upgview.findViewById(R.id.upgrade_btn_wrap).setVisibility(View.GONE);
				((TextView)upgview.findViewById(R.id.settings_upg_txt)).setText(settings.getJSONObject("upgrade_tab").getString("title"));
				((TextView)upgview.findViewById(R.id.upg_subtxt)).setText(settings.getJSONObject("upgrade_tab").getString("text"));

				// The new layout never shows the arrow; it always shows renew_btn, with
				// button_text or, when that is empty, the tab title. The old layout shows the
				// arrow instead when button_text is empty.
				if (useNewLayout)
				{
					if (settings.getJSONObject("upgrade_tab").getString("button_text").equals(""))
					{
						upgview.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
						upgview.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
						((TextView)upgview.findViewById(R.id.renew_btn)).setText(settings.getJSONObject("upgrade_tab").getString("title"));
					}
					else
					{
						upgview.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
						upgview.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
						((TextView)upgview.findViewById(R.id.renew_btn)).setText(settings.getJSONObject("upgrade_tab").getString("button_text"));
					}
				}
				else
				{
					if (settings.getJSONObject("upgrade_tab").getString("button_text").equals(""))
					{
						upgview.findViewById(R.id.upg_arrow).setVisibility(View.VISIBLE);
						upgview.findViewById(R.id.renew_btn).setVisibility(View.GONE);
					}
					else
					{
						upgview.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
						upgview.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
						((TextView)upgview.findViewById(R.id.renew_btn)).setText(settings.getJSONObject("upgrade_tab").getString("button_text"));
					}
				}

				upgview.findViewById(R.id.upgrade_btn).setOnClickListener(new MenuClickListener(this, 13));
			}
			else
			{
				upgview.findViewById(R.id.upgrade_btn_wrap).setVisibility(View.VISIBLE);
				upgview.findViewById(R.id.upgrade_btn).setVisibility(View.GONE);
				JSONObject upgBanner = settings.getJSONObject("upgrade_banner");
				((TextView)upgview.findViewById(R.id.upg_sub_title)).setText(upgBanner.getString("sub_title"));
				((TextView)upgview.findViewById(R.id.qq_txt1)).setText(upgBanner.getString("title1"));
				((TextView)upgview.findViewById(R.id.qq_txt2)).setText(upgBanner.getString("title2"));
				((TextView)upgview.findViewById(R.id.upgrade_btn_new)).setText(upgBanner.getString("button_text"));

				((TextView)upgview.findViewById(R.id.benefit1_txt)).setText(upgBanner.getJSONArray("banner_benefits").getString(0));
				((TextView)upgview.findViewById(R.id.benefit2_txt)).setText(upgBanner.getJSONArray("banner_benefits").getString(1));
				((TextView)upgview.findViewById(R.id.benefit3_txt)).setText(upgBanner.getJSONArray("banner_benefits").getString(2));

				Animation leftRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_right);
				upgview.findViewById(R.id.shine).startAnimation(leftRightAnim);
				((SettingsFragment2)getParentFragment()).setPendingAnimation(leftRightAnim, upgview.findViewById(R.id.shine));
				upgview.findViewById(R.id.upgrade_btn_new).setOnClickListener(new MenuClickListener(this, 14));
			}

			if (settings.getJSONObject("amplifier_tab").getString("text").equals(""))
			{
				upgview.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
			}
			else
			{

				upgview.findViewById(R.id.amplifier_btn).setVisibility(View.VISIBLE);

				((TextView)upgview.findViewById(R.id.amp_txt)).setText(settings.getJSONObject("amplifier_tab").getString("title"));

				((TextView)upgview.findViewById(R.id.amp_subtxt)).setText(settings.getJSONObject("amplifier_tab").getString("text"));
				// Same pattern as the upgrade tab: an empty button_text shows the arrow, and a
				// non-empty one replaces it with that text in amp_count.
				if (settings.getJSONObject("amplifier_tab").getString("button_text").equals(""))
				{
					upgview.findViewById(R.id.amp_arrow).setVisibility(View.VISIBLE);
					upgview.findViewById(R.id.amp_count).setVisibility(View.GONE);
				}
				else
				{
					upgview.findViewById(R.id.amp_arrow).setVisibility(View.GONE);
					upgview.findViewById(R.id.amp_count).setVisibility(View.VISIBLE);
					((TextView)upgview.findViewById(R.id.amp_count)).setText(settings.getJSONObject("amplifier_tab").getString("button_text"));
				}
				upgview.findViewById(R.id.amplifier_btn).setOnClickListener(new MenuClickListener(this, 15));
			}

			// status is required here through getBoolean, unlike the opt reads elsewhere, so a
			// missing key aborts the binding.
			if (!settings.getJSONObject("moremessages_tab").getBoolean("status"))
			{
				upgview.findViewById(R.id.get_msg_btn).setVisibility(View.GONE);
			}
			else
			{
				upgview.findViewById(R.id.get_msg_btn).setVisibility(View.VISIBLE);
				((TextView)upgview.findViewById(R.id.get_msg_txt)).setText(settings.getJSONObject("moremessages_tab").getString("title"));
				((TextView)upgview.findViewById(R.id.get_msg_subtxt)).setText(settings.getJSONObject("moremessages_tab").getString("desc"));
				// The count is trimmed, so a whitespace-only count such as "  " still shows the
				// arrow.
				if (settings.getJSONObject("moremessages_tab").getString("count").trim().equals(""))
				{
					upgview.findViewById(R.id.get_msg_arrow).setVisibility(View.VISIBLE);
					upgview.findViewById(R.id.get_msg_count).setVisibility(View.GONE);
				}
				else
				{
					upgview.findViewById(R.id.get_msg_arrow).setVisibility(View.GONE);
					upgview.findViewById(R.id.get_msg_count).setVisibility(View.VISIBLE);
					((TextView)upgview.findViewById(R.id.get_msg_count)).setText(settings.getJSONObject("moremessages_tab").getString("count"));
				}
				upgview.findViewById(R.id.get_msg_btn).setOnClickListener(new MenuClickListener(this, 16));
			}

			JSONObject testimonials = settings.optJSONObject("testimonials_new");
			// optJSONObject gives null when testimonials_new is absent, and the section is then
			// hidden.
			if (testimonials != null && testimonials.optBoolean("status"))
			{
				rootView.findViewById(R.id.testimonials_layout).setVisibility(View.VISIBLE);
				// setupTestimonials reads testimonials_new again with getJSONObject, and its own
				// try keeps its failures from reaching this method's catch.
				setupTestimonials();
			}
			else
			{
				rootView.findViewById(R.id.testimonials_layout).setVisibility(View.GONE);
			}

			rootView.findViewById(R.id.settings_invite).setOnClickListener(new MenuClickListener(this, 17));
			rootView.findViewById(R.id.settings_emails_notif).setOnClickListener(new MenuClickListener(this, 20));
			rootView.findViewById(R.id.settings_account).setOnClickListener(new MenuClickListener(this, 21));

			WebView wevfb = (WebView)rootView.findViewById(R.id.settings_fblike);
			wevfb.getSettings().setJavaScriptEnabled(true);
			wevfb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			wevfb.loadUrl("https://www.datingapp.example/v/fb_like.html");


			if (settings.optBoolean("instragram_status"))
			{
				rootView.findViewById(R.id.insta_btn_layout).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.insta_link).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.insta_btn_layout)).setText(settings.getString("instragram_text"));
				rootView.findViewById(R.id.insta_btn_layout).setOnClickListener(new MenuClickListener(this, 22));
			}
			else
			{
				rootView.findViewById(R.id.insta_btn_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.insta_link).setVisibility(View.GONE);
			}


			// Each row gets its own MenuClickListener kind number, and no two views in this method
			// share one. settings_update takes 3 or 10 depending on the version branch above.
			rootView.findViewById(R.id.about_tab2).setOnClickListener(new MenuClickListener(this, 23));
			rootView.findViewById(R.id.about_tab3).setOnClickListener(new MenuClickListener(this, 24));
			rootView.findViewById(R.id.about_tab4).setOnClickListener(new MenuClickListener(this, 25));

			rootView.findViewById(R.id.safe_tab1).setOnClickListener(new MenuClickListener(this, 26));
			rootView.findViewById(R.id.safe_tab2).setOnClickListener(new MenuClickListener(this, 0));
			rootView.findViewById(R.id.safe_tab3).setOnClickListener(new MenuClickListener(this, 1));
			rootView.findViewById(R.id.safe_tab4).setOnClickListener(new MenuClickListener(this, 2));

			rootView.findViewById(R.id.settings_skipped_profiles).setOnClickListener(new MenuClickListener(this, 4));
			rootView.findViewById(R.id.settings_liked_profiles).setOnClickListener(new MenuClickListener(this, 5));
			rootView.findViewById(R.id.settings_unblock_users).setOnClickListener(new MenuClickListener(this, 6));
			rootView.findViewById(R.id.safety_security).setOnClickListener(new MenuClickListener(this, 7));
			rootView.findViewById(R.id.settings_feedback).setOnClickListener(new MenuClickListener(this, 8));
			rootView.findViewById(R.id.settings_coupons).setOnClickListener(new MenuClickListener(this, 9));

			// Cached settings were shown; refresh them from the server and keep the progress state
			if (fromCache)
			{
				refreshSettings();
				return;
			}

		}
		catch (Exception e)
		{
			// With a view present, a failed bind, whether from a bad cache or missing keys, falls
			// back to a network fetch with fromCache false. With no view, the user sees a toast
			// and the activity closes.
			e.printStackTrace();
			if (rootView != null)
			{
				fromCache = false;
				fetchSettings();
			}
			else
			{
				Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
				getActivity().finish();
			}
			return;
		}
		try
		{
			// Reached only when the bind succeeded and settings came from the network, since the
			// cache path returned above; only then does the progress view give way to the content.
			rootView.findViewById(R.id.account_progress).setVisibility(View.GONE);
			rootView.findViewById(R.id.account_root).setVisibility(View.VISIBLE);
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Sends the same signed empty request as fetchSettings, but as type 18 with handler kinds 2
	 * and 3. bindSettings calls it after showing cached settings.
	 */
	public final void refreshSettings()
	{
		try
		{
			JSONObject json = new JSONObject();
			long ts = System.currentTimeMillis();
			HashMap<String, String> params = new RequestSigner(getActivity(), 7).sign(json, ts);
			final PaymentRequest r = new PaymentRequest(new NetworkResponseHandler(this, 2), new NetworkResponseHandler(this, 3), params, 18, '\0');
			((TalvoMexApplication)getActivity().getApplication()).submitRequest(r, this);
		}
		catch (Exception e)
		{
		}
	}

}
