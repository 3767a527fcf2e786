/*
 * Drives a screen where the user earns coins toward a free account upgrade by liking a page,
 * sharing, tweeting, reviewing the app or inviting friends, and then claims the upgrade. Shortly
 * after the host activity is created, loadData fetches the user's progress and the share texts
 * from the server, fills the share fields and sets each task to its earned or pending state. Each
 * task opens an external app or page. When it comes back through onActivityResult or the
 * share-intent broadcast, a matching submit method posts to the server and refreshes the coin
 * count. Every request sends an HTTP Basic header built from the stored username and password, and
 * these methods share the sharedPreferences field. Claiming the upgrade posts a payment request
 * and, on success, calls relogin, which logs in again, rewrites the stored profile and restarts
 * the base activity.
 */
package com.talvomex.upgrade;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.provider.Telephony.Sms;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.BaseActivity;
import com.talvomex.utils.FlowLayout;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.R;
import com.talvomex.bottomsheet.BottomSheetDialog;
import com.talvomex.constants.Constants;
import com.talvomex.db.DBAdapter;
import com.talvomex.db.QuackNotif;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.sromku.simple.fb.entities.Feed;
import com.twitter.sdk.android.tweetcomposer.Card;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a BaseActivity, since the menu, Facebook share and tweet handlers cast
 * getActivity() to it. The free_upgrade layout must supply every view id looked up in onCreateView
 * and loadData.
 */
public class FreeUpgradeFragment extends Fragment {

	/**
	 * Shows the server's get_coins value; loadData sets it, and each submit method refreshes it
	 * when its response carries success 1.
	 */
	private TextView coinsEarned;
	/**
	 * Each task has an earned layout and a normal text button; the code switches each pair so the
	 * normal button shows while the task is open and the earned layout once the server reports it
	 * done.
	 */
	private LinearLayout likeBtnEarned;
	private LinearLayout shareBtnEarned;
	private LinearLayout tweetBtnEarned;
	private LinearLayout reviewBtnEarned;
	/**
	 * Visible while data loads, during image shares and during relogin; loadData and the
	 * image-share workers hide it again when they finish.
	 */
	private MaterialishProgressWheel progressBar;
	private RelativeLayout menuBtn;
	private TextView likeBtnNormal;
	private TextView shareBtnNormal;
	private TextView tweetBtnNormal;
	private TextView reviewBtnNormal;
	/**
	 * Has no earned counterpart; tapping it only forwards the click to shareLink.
	 */
	private TextView inviteFriendNormal;

	/**
	 * Share texts and the link filled by loadData from a success 1 response; until then they are
	 * null, and any tile tapped earlier passes null extras.
	 */
	String shareMessage;
	String link;
	String shareImage;
	/**
	 * Used only by the com.twitter.android tile, in place of shareMessage.
	 */
	protected String twitterMessage;
	String shareSubject;
	String shareDescription;

	/**
	 * Reassigned from the MyPref store by most methods, but submitReview, submitLike,
	 * submitFBShare and submitTweet read it before reassigning, so loadData or an upgrade tap must
	 * already have set it.
	 */
	protected SharedPreferences sharedPreferences;

	private TextView earnText;
	private TextView referLink;
	private TextView shareLink;
	/**
	 * upgradeEnabled is the tappable claim button and upgradeDisabled takes its place; the code
	 * always shows one and hides the other.
	 */
	private TextView upgradeDisabled;
	private TextView upgradeEnabled;
	/**
	 * Kept so handlers and loadData can reach views that have no field, such as
	 * free_upgrade_scroll and the task rows.
	 */
	private View rootView;

	// Value of Context.RECEIVER_NOT_EXPORTED, honoured from API 33 on
	private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

	/**
	 * Inflates the layout, registers shareReceiver, binds every view field and wires all click
	 * handlers. Server data is not loaded here; onActivityCreated schedules loadData for that.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.free_upgrade, container, false);
		progressBar = (MaterialishProgressWheel) rootView
				.findViewById(R.id.free_upgrade_progress_bar);
		// From API 33 the flag overload keeps the receiver from taking broadcasts sent by other
		// apps; earlier releases lack that overload and use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Registered on the activity, not the fragment, so onDestroy must unregister it from
			// the same activity.
			getActivity().registerReceiver(shareReceiver,
					new IntentFilter("share-intent"),
					RECEIVER_NOT_EXPORTED_FLAG);
		} else {
			getActivity().registerReceiver(shareReceiver,
					new IntentFilter("share-intent"));
		}
		menuBtn = (RelativeLayout) rootView.findViewById(R.id.freeup_menu);
		coinsEarned = (TextView) rootView.findViewById(R.id.coins_earned);
		earnText = (TextView) rootView.findViewById(R.id.earn_txt);
		likeBtnEarned = (LinearLayout) rootView
				.findViewById(R.id.like_btn_earned);
		likeBtnNormal = (TextView) rootView.findViewById(R.id.like_btn_normal);
		shareBtnEarned = (LinearLayout) rootView
				.findViewById(R.id.share_btn_earned);
		shareBtnNormal = (TextView) rootView
				.findViewById(R.id.share_btn_normal);
		tweetBtnEarned = (LinearLayout) rootView
				.findViewById(R.id.tweet_btn_earned);
		tweetBtnNormal = (TextView) rootView
				.findViewById(R.id.tweet_btn_normal);
		reviewBtnEarned = (LinearLayout) rootView
				.findViewById(R.id.review_btn_earned);
		reviewBtnNormal = (TextView) rootView
				.findViewById(R.id.review_btn_normal);
		inviteFriendNormal = (TextView) rootView
				.findViewById(R.id.invite_friend_normal);
		referLink = (TextView) rootView.findViewById(R.id.link_referral);
		shareLink = (TextView) rootView.findViewById(R.id.share_referer);
		upgradeDisabled = (TextView) rootView
				.findViewById(R.id.upgrade_disabled);
		upgradeEnabled = (TextView) rootView.findViewById(R.id.upgrade_enabled);

		// Hides the claim button at once so a second tap cannot post a second claim while the
		// first is in flight; only onFailure brings it back.
		upgradeEnabled.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upgradeDisabled.setVisibility(View.VISIBLE);
				upgradeEnabled.setVisibility(View.GONE);

				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", PreferenceActivity.MODE_PRIVATE);

				// network_state reads as false when it was never stored, so without the flag no
				// request is made and only the toast appears.
				if (sharedPreferences.getBoolean("network_state", false)) {
					final AsyncHttpClient client = new AsyncHttpClient();

					// getAuthParams fills an empty parameter set with HttpHelper's authentication
					// fields; every submit method builds its POST body the same way.
					RequestParams params = new HttpHelper(getActivity())
							.getAuthParams(new RequestParams());
					sharedPreferences = getActivity().getSharedPreferences(
							"MyPref", PreferenceActivity.MODE_PRIVATE);
					// The header value is Basic plus the Base64 of the lowercased username, a
					// colon and the password, with no line wraps; username Alice and password pw
					// give Basic YWxpY2U6cHc=. getBytes uses the platform default charset.
					client.addHeader(
							"Authorization",
							"Basic "
									+ Base64.encodeToString(
											(sharedPreferences.getString(
													"username", "")
													.toLowerCase()
													+ ":" + sharedPreferences
													.getString("password", ""))
													.getBytes(),
											Base64.NO_WRAP));
					client.post("https://www.datingapp.example/apiv2/free_upgrade_payment.php", params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] headers,
										byte[] response) {
									// The response is parsed twice. This first pass only checks
									// for success 10, which goes to onBlocked, and the second pass
									// acts on success 1. A parse error in one pass does not stop
									// the other.
									try {
										JSONObject temp = new JSONObject(
												new ResponseHelper(
														getActivity()).getJSON(new String(
														response, "UTF-8")));
										int responseCode = temp
												.getInt("success");
										if (responseCode == 10) {
											new HttpHelper(getActivity())
													.onBlocked();
										}
									} catch (JSONException | UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
										JSONObject temp = new JSONObject(
												new ResponseHelper(
														getActivity()).getJSON(new String(
														response, "UTF-8")));
										int responseCode = temp
												.getInt("success");
										// On success 1 the flag is written with commit, which is
										// synchronous, before relogin starts. Any other code
										// leaves the claim button hidden with upgradeDisabled
										// showing.
										if (responseCode == 1) {
											final SharedPreferences.Editor prefEditor = sharedPreferences
													.edit();
											prefEditor
													.putBoolean(
															"to_show_green_dialog",
															true);
											prefEditor.commit();
											relogin();
										}
									} catch (UnsupportedEncodingException	| JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int arg0, Header[] headers,
										byte[] errorResponse, Throwable e) {
									// Restores the claim button so the user can retry after a
									// failed request.
									upgradeDisabled.setVisibility(View.GONE);
									upgradeEnabled.setVisibility(View.VISIBLE);
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								}
							});
				} else {
					Toast.makeText(
							getActivity(),
							"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Delegates to shareLink's handler so both buttons open the same sheet.
		inviteFriendNormal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareLink.performClick();
			}
		});

		// Builds a fresh bottom sheet on every tap. It holds one tile per supported package that
		// is installed, an SMS tile from API 19 and a Copy Link tile that is always added last.
		// The tiles appear in the order they are added below.
		shareLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
						getActivity());

				LayoutInflater inflater = LayoutInflater.from(getActivity());
				// rootView is passed only for layout parameters; attachToRoot is false because the
				// view goes into the dialog.
				View bottomView = inflater.inflate(
						R.layout.layout_bottom_sheet, (ViewGroup) rootView,
						false);

				FlowLayout layout = (FlowLayout) bottomView
						.findViewById(R.id.bottom_flow_layout);
				Button moreBtn = (Button) bottomView
						.findViewById(R.id.bottom_more_btn);
				// Falls back to the system chooser, with shareSubject and shareMessage as plain
				// text. Any exception from starting it is caught and ignored, so the sheet just
				// closes.
				moreBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bottomSheetDialog.dismiss();
						String shareBody = shareMessage;
						Intent sharingIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								shareSubject);
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								shareBody);
						try {
							startActivity(Intent.createChooser(sharingIntent, ""));
						} catch (Exception e) {
						}
					}
				});

				// Each app tile is added only when isAppInstalled finds the package. Its icon
				// comes from the package manager, and a NameNotFoundException leaves the icon and
				// label as inflated.
				if (isAppInstalled("com.whatsapp")) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon("com.whatsapp"));
						((TextView) view.findViewById(R.id.app_name))
								.setText("Whatsapp");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							// The image download runs off the main thread, so the content is
							// swapped for the progress bar until the worker posts back through
							// runOnUiThread.
							progressBar.setVisibility(View.VISIBLE);
							rootView.findViewById(R.id.free_upgrade_scroll)
									.setVisibility(View.GONE);

							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										// shareImage is fetched with a plain URLConnection and
										// decoded into a Bitmap; the finally block closes the
										// stream even when decoding throws.
										URL url = new URL(shareImage);
										InputStream imageStream = url.openConnection()
												.getInputStream();
										Bitmap bmp;
										try {
											bmp = BitmapFactory.decodeStream(imageStream);
										} finally {
											imageStream.close();
										}
										Intent whatsappIntent = new Intent(
												android.content.Intent.ACTION_SEND);
										whatsappIntent.setType("image/*");
										whatsappIntent.setPackage("com.whatsapp");
										whatsappIntent.putExtra(
												android.content.Intent.EXTRA_TEXT,
												shareMessage);
										// savebitmap writes the decoded bitmap to a fixed file,
										// and the intent passes that file as a file Uri together
										// with shareMessage.
										whatsappIntent.putExtra(
												android.content.Intent.EXTRA_STREAM,
												Uri.fromFile(savebitmap(bmp)));
										startActivity(whatsappIntent);
										// The success path and the IOException path both restore
										// the scroll view and hide the progress bar on the UI
										// thread, because this worker must not touch views.
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									} catch (IOException e) {
										e.printStackTrace();
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									}
								}
							}).start();
						}
					});

					layout.addView(view);
				}

				// Unlike the other tiles, this one sends only link, as plain text, with no message
				// or image.
				if (isAppInstalled("com.facebook.katana")) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon("com.facebook.katana"));
						((TextView) view.findViewById(R.id.app_name))
								.setText("Facebook");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();

							Intent fbIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							fbIntent.setType("text/plain");
							fbIntent.setPackage("com.facebook.katana");
							fbIntent.putExtra(android.content.Intent.EXTRA_TEXT,
									link);
							startActivity(fbIntent);
						}
					});
					layout.addView(view);
				}

				// Sends shareMessage as text only, with no image, so no worker thread or progress
				// bar is needed.
				if (isAppInstalled("com.facebook.orca")) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon("com.facebook.orca"));
						((TextView) view.findViewById(R.id.app_name))
								.setText("Messenger");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();

							Intent fbIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							fbIntent.setType("text/plain");
							fbIntent.setPackage("com.facebook.orca");
							fbIntent.putExtra(android.content.Intent.EXTRA_TEXT,
									shareMessage);
							startActivity(fbIntent);
						}
					});
					layout.addView(view);
				}

				// Follows the same download, save and send steps as the first image tile, but uses
				// twitterMessage as the text.
				if (isAppInstalled("com.twitter.android")) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon("com.twitter.android"));
						((TextView) view.findViewById(R.id.app_name))
								.setText("Twitter");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							progressBar.setVisibility(View.VISIBLE);
							rootView.findViewById(R.id.free_upgrade_scroll)
									.setVisibility(View.GONE);

							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										URL url = new URL(shareImage);
										InputStream imageStream = url.openConnection()
												.getInputStream();
										Bitmap bmp;
										try {
											bmp = BitmapFactory.decodeStream(imageStream);
										} finally {
											imageStream.close();
										}
										Intent twitterIntent = new Intent(
												android.content.Intent.ACTION_SEND);
										twitterIntent.setType("image/*");
										twitterIntent
												.setPackage("com.twitter.android");
										twitterIntent.putExtra(
												android.content.Intent.EXTRA_TEXT,
												twitterMessage);
										twitterIntent.putExtra(
												android.content.Intent.EXTRA_STREAM,
												Uri.fromFile(savebitmap(bmp)));
										startActivity(twitterIntent);
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									} catch (IOException e) {
										e.printStackTrace();
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									}
								}
							}).start();
						}
					});
					layout.addView(view);
				}

				// Adds shareSubject as the mail subject, on top of the image and shareMessage that
				// the other image tiles send.
				if (isAppInstalled("com.google.android.gm")) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon("com.google.android.gm"));
						((TextView) view.findViewById(R.id.app_name))
								.setText("Gmail");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							progressBar.setVisibility(View.VISIBLE);
							rootView.findViewById(R.id.free_upgrade_scroll)
									.setVisibility(View.GONE);

							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										URL url = new URL(shareImage);
										InputStream imageStream = url.openConnection()
												.getInputStream();
										Bitmap bmp;
										try {
											bmp = BitmapFactory.decodeStream(imageStream);
										} finally {
											imageStream.close();
										}
										Intent gmailIntent = new Intent(
												android.content.Intent.ACTION_SEND);
										gmailIntent.setData(Uri.parse("mailto:"));
										gmailIntent.setType("message/rfc822");
										gmailIntent
												.setPackage("com.google.android.gm");
										gmailIntent.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												shareSubject);
										gmailIntent.putExtra(
												android.content.Intent.EXTRA_TEXT,
												shareMessage);
										gmailIntent.putExtra(
												android.content.Intent.EXTRA_STREAM,
												Uri.fromFile(savebitmap(bmp)));
										startActivity(gmailIntent);
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									} catch (IOException e) {
										e.printStackTrace();
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressBar
														.setVisibility(View.GONE);
												rootView.findViewById(
														R.id.free_upgrade_scroll)
														.setVisibility(
																View.VISIBLE);
											}
										});
									}
								}
							}).start();
						}
					});
					layout.addView(view);
				}

				// Added on API 19 and later, where Sms.getDefaultSmsPackage exists; the tile shows
				// the icon of whichever app is the default SMS handler.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					View view = inflater.inflate(R.layout.griditem_app, layout,
							false);
					FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					try {
						((ImageView) view.findViewById(R.id.app_icon))
								.setImageDrawable(getActivity().getPackageManager()
										.getApplicationIcon(
												Sms.getDefaultSmsPackage(getActivity())));
						((TextView) view.findViewById(R.id.app_name))
								.setText("SMS");
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							Intent smsIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							smsIntent.setType("text/plain");
							// Repeats the outer API 19 condition, so within this tile the intent
							// is always bound to the default SMS package.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								smsIntent.setPackage(Sms
										.getDefaultSmsPackage(getActivity()));
							}
							smsIntent.putExtra(android.content.Intent.EXTRA_TEXT,
									shareMessage);
							startActivity(smsIntent);
						}
					});
					layout.addView(view);
				}

				// Needs no installed app, so the Copy Link tile is always added.
				View view = inflater.inflate(R.layout.griditem_app, layout, false);
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				((ImageView) view.findViewById(R.id.app_icon))
						.setImageDrawable(getActivity().getResources().getDrawable(
								R.drawable.ic_action_copy));
				((TextView) view.findViewById(R.id.app_name)).setText("Copy Link");
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager clipboard = (ClipboardManager) getActivity()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies link, not shareMessage, as plain text under the label Copied
						// Text.
						ClipData clip = ClipData
								.newPlainText("Copied Text", link);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(getActivity(), "Link copied",
								Toast.LENGTH_LONG).show();
						bottomSheetDialog.dismiss();
					}
				});
				layout.addView(view);

				// The sheet is shown only after every tile is in the flow layout, so all tiles
				// appear at once.
				bottomSheetDialog.heightParam(LayoutParams.WRAP_CONTENT)
						.contentView(bottomView).inDuration(500).cancelable(true)
						.show();
			}
		});

		// Assumes the host is a BaseActivity and toggles its sliding menu.
		menuBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).getSlidingMenu().toggle(true);
			}
		});

		reviewBtnNormal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1001 tells onActivityResult to submit the review once the store
				// page returns.
				startActivityForResult(
						new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.talvomex")), 1001);
			}
		});

		likeBtnNormal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// getPackageInfo throws when com.facebook.katana is absent, which switches the
				// intent to the web page. Either way, request code 1002 later triggers submitLike.
				try {
					getActivity().getPackageManager().getPackageInfo(
							"com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/FACEBOOK_PAGE_ID"));
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/FACEBOOK_PAGE_ID"));
				}
				startActivityForResult(intent, 1002);
			}
		});

		shareBtnNormal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No request is sent here; the share reward is posted only when shareReceiver gets
				// a share-intent broadcast whose type is fb.
				Feed feed = new Feed.Builder().setName(shareSubject)
						.setDescription(shareDescription).setLink(link).build();
				((BaseActivity) getActivity()).shareOnFacebook(feed);
			}
		});

		tweetBtnNormal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tweets an app card built from shareImage. The reward is posted when
				// shareReceiver gets a share-intent broadcast whose type is anything other than
				// fb.
				Card card = new Card.AppCardBuilder(getActivity())
						.imageUri(Uri.parse(shareImage)).iPhoneId("APP_STORE_ID")
						.googlePlayId("com.talvomex").build();
				((BaseActivity) getActivity()).tweetAppCard(card);
			}
		});

		return rootView;
	}

	/**
	 * Posts the review reward request. The review is shown as earned whenever the response has an
	 * integer success field, but the coin count changes only on success 1. A failed request gives
	 * no feedback.
	 */
	private void submitReview() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new HttpHelper(getActivity())
					.getAuthParams(new RequestParams());
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					PreferenceActivity.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username", "")
											.toLowerCase()
											+ ":" + sharedPreferences.getString(
												"password", "")).getBytes(),
									Base64.NO_WRAP));
			client.post("https://www.datingapp.example/apiv2/free_upgrade_review.php", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								int responseCode = temp.getInt("success");
								if (responseCode == 10) {
									new HttpHelper(getActivity()).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								int responseCode = temp.getInt("success");
								reviewBtnEarned.setVisibility(View.VISIBLE);
								reviewBtnNormal.setVisibility(View.GONE);
								if (responseCode == 1) {
									coinsEarned.setText(temp
											.getString("get_coins"));
								}
							} catch (UnsupportedEncodingException | JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] headers,
								byte[] arg2, Throwable arg3) {
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * resultCode is not checked, so the submit runs whenever the user comes back from the opened
	 * page, whatever they did there. Each submit is posted with a 1000 ms delay on a Handler
	 * created on the main thread.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					submitReview();
				}
			}, 1000);
		} else if (requestCode == 1002) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					submitLike();
				}
			}, 1000);
		}
	}

	/**
	 * Schedules loadData 200 ms later on the main thread. Any exception is dropped, for example
	 * when the fragment has detached and getActivity returns null, and the screen then keeps its
	 * loading state.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					loadData();
				} catch (Exception e) {
				}
			}
		}, 200);
	}

	/**
	 * Fetches progress and share content. Only a success 1 response fills the fields and views.
	 * The progress bar is hidden only at the end of that branch, so a missing or mistyped key
	 * throws JSONException and leaves the loader showing.
	 */
	protected void loadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		sharedPreferences = getActivity().getSharedPreferences("MyPref",
				PreferenceActivity.MODE_PRIVATE);
		client.addHeader(
				"Authorization",
				"Basic "
						+ Base64.encodeToString(
								(sharedPreferences.getString("username", "")
										.toLowerCase()
										+ ":" + sharedPreferences.getString(
											"password", "")).getBytes(),
								Base64.NO_WRAP));
		// Unlike the submit methods, this request does not check network_state first.
		client.post("https://www.datingapp.example/apiv2/free_upgradev1.php",
				new HttpHelper(getActivity()).getAuthParams(params),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							JSONObject temp = new JSONObject(
									new ResponseHelper(getActivity())
											.getJSON(new String(response,
													"UTF-8")));
							int responseCode = temp.getInt("success");
							if (responseCode == 10) {
								new HttpHelper(getActivity()).onBlocked();
							}
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						try {
							JSONObject temp = new JSONObject(
									new ResponseHelper(getActivity())
											.getJSON(new String(response,
													"UTF-8")));
							int responseCode = temp.getInt("success");
							if (responseCode == 1) {
								// These values feed the share sheet and the share and tweet
								// buttons, and each load overwrites them.
								link = temp.getString("link");
								shareImage = temp.getString("image");
								shareMessage = temp.getString("message");
								twitterMessage = temp.getString("twitter");
								shareSubject = temp.getString("subject");
								shareDescription = temp.getString("description");

								coinsEarned.setText(temp.getString("get_coins"));

								// With total_coins 500 the text reads Earn 500 coins to get free
								// upgrade.
								earnText.setText("Earn "
										+ temp.getString("total_coins")
										+ " coins to get free upgrade");
								// Each task's boolean shows its earned layout when true. Otherwise
								// the normal button shows, labelled with that task's reward, so
								// like_coins 50 gives Get 50 coins.
								if (temp.getBoolean("like_facebook")) {
									likeBtnNormal.setVisibility(View.GONE);
									likeBtnEarned.setVisibility(View.VISIBLE);
								} else {
									likeBtnNormal.setText("Get "
											+ temp.getInt("like_coins")
											+ " coins");
									likeBtnNormal.setVisibility(View.VISIBLE);
									likeBtnEarned.setVisibility(View.GONE);
								}
								if (temp.getBoolean("share_facebook")) {
									shareBtnNormal.setVisibility(View.GONE);
									shareBtnEarned.setVisibility(View.VISIBLE);
								} else {
									shareBtnNormal.setText("Get "
											+ temp.getInt("share_coins")
											+ " coins");
									shareBtnNormal.setVisibility(View.VISIBLE);
									shareBtnEarned.setVisibility(View.GONE);
								}
								if (temp.getBoolean("share_twitter")) {
									tweetBtnNormal.setVisibility(View.GONE);
									tweetBtnEarned.setVisibility(View.VISIBLE);
								} else {
									tweetBtnNormal.setText("Get "
											+ temp.getInt("twitter_coins")
											+ " coins");
									tweetBtnNormal.setVisibility(View.VISIBLE);
									tweetBtnEarned.setVisibility(View.GONE);
								}
								// The _show flags hide a whole task row with its border,
								// independent of whether that task was earned.
								if (temp.getBoolean("twitter_show")) {
									rootView.findViewById(R.id.freeup_opt5)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.border_tweet_share)
											.setVisibility(View.VISIBLE);
								} else {
									rootView.findViewById(R.id.freeup_opt5)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.border_tweet_share)
											.setVisibility(View.GONE);
								}
								if (temp.getBoolean("facebook_show")) {
									rootView.findViewById(R.id.freeup_opt4)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.border_fb_share)
											.setVisibility(View.VISIBLE);
								} else {
									rootView.findViewById(R.id.freeup_opt4)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.border_fb_share)
											.setVisibility(View.GONE);
								}

								if (temp.getBoolean("review")) {
									reviewBtnNormal.setVisibility(View.GONE);
									reviewBtnEarned.setVisibility(View.VISIBLE);
								} else {
									reviewBtnNormal.setText("Review now");
									reviewBtnNormal.setVisibility(View.VISIBLE);
									reviewBtnEarned.setVisibility(View.GONE);
								}
								if (temp.getBoolean("review_show")) {
									rootView.findViewById(R.id.freeup_opt2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.border_review)
											.setVisibility(View.VISIBLE);
								} else {
									rootView.findViewById(R.id.freeup_opt2)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.border_review)
											.setVisibility(View.GONE);
								}
								((TextView) rootView
										.findViewById(R.id.subtext_invite))
										.setText("Get "
												+ temp.getString("invite_coins")
												+ " coins when each friend joins");
								// invite_coins is read as a string for the subtext and as an int
								// for the button; a non-numeric value makes getInt throw and skips
								// the rest of this block.
								inviteFriendNormal.setText("Get "
										+ temp.getInt("invite_coins") + " coins");
								// Shows the same link that the Facebook and Copy Link tiles send.
								referLink.setText(temp.getString("link"));

								// The claim button is enabled only when mystatus is 0 and
								// get_coins has reached total_coins. With get_coins 120 and
								// total_coins 100 it shows for mystatus 0, but any other mystatus
								// keeps it disabled.
								if (temp.getInt("mystatus") == 0
										&& temp.getInt("get_coins") >= temp
												.getInt("total_coins")) {
									upgradeEnabled.setVisibility(View.VISIBLE);
									upgradeDisabled.setVisibility(View.GONE);
								} else {
									upgradeEnabled.setVisibility(View.GONE);
									upgradeDisabled.setVisibility(View.VISIBLE);
								}
								progressBar.setVisibility(View.GONE);
								rootView.findViewById(R.id.free_upgrade_scroll)
										.setVisibility(View.VISIBLE);
							}
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						// Status 0 means no HTTP response arrived, so the connection toast is
						// shown. A 401 goes to showDialog, and any other status shows nothing.
						if (statusCode == 0) {
							Toast.makeText(
								getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
						} else if (statusCode == 401) {
							new HttpHelper(getActivity()).showDialog();
						}
					}
				});
	}

	/**
	 * Follows the same request steps as submitReview, against the like endpoint. Any response that
	 * parses as JSON marks the like as earned before success is read. The coin count changes only
	 * on success 1.
	 */
	private void submitLike() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new HttpHelper(getActivity())
					.getAuthParams(new RequestParams());
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					PreferenceActivity.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username", "")
											.toLowerCase()
											+ ":" + sharedPreferences.getString(
												"password", "")).getBytes(),
									Base64.NO_WRAP));
			client.post("https://www.datingapp.example/apiv2/free_upgrade_like.php", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								int responseCode = temp.getInt("success");
								if (responseCode == 10) {
									new HttpHelper(getActivity()).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								likeBtnEarned.setVisibility(View.VISIBLE);
								likeBtnNormal.setVisibility(View.GONE);
								int responseCode = temp.getInt("success");
								if (responseCode == 1) {
									coinsEarned.setText(temp
											.getString("get_coins"));
								}
							} catch (UnsupportedEncodingException | JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] error, Throwable throwable) {
							// Only status 0 is reported; HTTP error statuses leave the buttons
							// unchanged and show nothing.
							if (statusCode == 0) {
								Toast.makeText(
									getActivity(),
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
							}
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reports a Facebook share and is reached only through shareReceiver. The share switches to
	 * earned as soon as the response parses as JSON.
	 */
	private void submitFBShare() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new HttpHelper(getActivity())
					.getAuthParams(new RequestParams());
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					PreferenceActivity.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username", "")
											.toLowerCase()
											+ ":" + sharedPreferences.getString(
												"password", "")).getBytes(),
									Base64.NO_WRAP));
			client.post("https://www.datingapp.example/apiv2/free_upgrade_facebook.php", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								int responseCode = temp.getInt("success");
								if (responseCode == 10) {
									new HttpHelper(getActivity()).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								shareBtnEarned.setVisibility(View.VISIBLE);
								shareBtnNormal.setVisibility(View.GONE);
								int responseCode = temp.getInt("success");
								if (responseCode == 1) {
									coinsEarned.setText(temp
											.getString("get_coins"));
								}
							} catch (UnsupportedEncodingException | JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] error, Throwable throwable) {
							if (statusCode == 0) {
								Toast.makeText(
									getActivity(),
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
							}
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The tweet version of submitFBShare; shareReceiver calls it for any type other than fb.
	 */
	private void submitTweet() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new HttpHelper(getActivity())
					.getAuthParams(new RequestParams());
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					PreferenceActivity.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username", "")
											.toLowerCase()
											+ ":" + sharedPreferences.getString(
												"password", "")).getBytes(),
									Base64.NO_WRAP));
			client.post("https://www.datingapp.example/apiv2/free_upgrade_twitter.php", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								int responseCode = temp.getInt("success");
								if (responseCode == 10) {
									new HttpHelper(getActivity()).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								JSONObject temp = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								tweetBtnEarned.setVisibility(View.VISIBLE);
								tweetBtnNormal.setVisibility(View.GONE);
								int responseCode = temp.getInt("success");
								if (responseCode == 1) {
									coinsEarned.setText(temp
											.getString("get_coins"));
								}
							} catch (UnsupportedEncodingException | JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] error, Throwable throwable) {
							if (statusCode == 0) {
								Toast.makeText(
									getActivity(),
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
							}
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	// Reports a completed Facebook share or tweet, depending on the "type" extra
	BroadcastReceiver shareReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any type value other than fb runs submitTweet.
			if (intent.getExtras().getString("type").equals("fb")) {
				submitFBShare();
			} else {
				submitTweet();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy while getActivity still returns the host, matching
		// the register call in onCreateView.
		getActivity().unregisterReceiver(shareReceiver);
		super.onDestroy();
	}

	/**
	 * Scans every installed application for an exact package name match and stops at the first
	 * hit; an empty list gives false. From API 30 the platform limits this list by package
	 * visibility, so the manifest decides which packages can be found.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageManager pm = getActivity().getPackageManager();
		List<ApplicationInfo> packages = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		boolean installed = false;
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName)) {
				installed = true;
				break;
			}
		}

		return installed;
	}

	/**
	 * Writes the bitmap as a PNG to one fixed file at the external storage root, so each image
	 * share overwrites the last. On a write failure the file is deleted but the File is still
	 * returned, so callers may get a path that no longer exists.
	 */
	private File savebitmap(Bitmap bmp) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();

		File file = new File(extStorageDirectory, "TalvoMexApp.png");
		if (file.exists())
			file.delete();
		OutputStream outStream = null;
		try {

			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	/**
	 * Logs in again with the stored emailid and password after a claim, then rewrites the stored
	 * profile and restarts BaseActivity. Any exception during setup, such as a detached fragment,
	 * is caught at the end and only logged.
	 */
	protected void relogin() {
		try {
			// Hides the content at once. On success the activity is replaced, while onFailure only
			// shows a toast, so the progress bar then stays visible.
			rootView.findViewById(R.id.free_upgrade_scroll).setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					PreferenceActivity.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("network_state", false)) {
				String url = Constants.logInUrl;
				AsyncHttpClient client = new AsyncHttpClient();

				RequestParams params = new RequestParams();
				// The login form sends the stored emailid as username, not the username key that
				// the Basic header uses elsewhere.
				params.put("username",
						sharedPreferences.getString("emailid", ""));
				params.put("password",
						sharedPreferences.getString("password", ""));

				client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
						new AsyncHttpResponseHandler() {

							// Per-request state that onSuccess fills; the counts are later copied
							// into the new activity's intent extras.
							private String content;
							private String inboxCount;
							private String visitorsCount;
							private String likesCount;
							private String photoRequestCount;
							private String chatCount;
							private String onlineCount;

							private Editor editor;

							@Override
							public void onFailure(int arg0, Header[] headers,
									byte[] errorResponse, Throwable e) {

								Toast.makeText(
										getActivity(),
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(int arg0, Header[] headers,
									byte[] response) {

								try {
									// If UTF-8 decoding fails, content stays null and the response
									// is dropped with no message.
									content = new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								JSONObject js;

								if (content != null) {
									String s = "";
									try {
										js = new JSONObject(content);

										// success is read as a string here, so the branches below
										// compare text values such as 1.
										s = js.getString("success");
										if (s.equals("0")) {

										}

										if (s.equals("1")) {

											inboxCount = js
													.getString("inb_total");
											visitorsCount = js
													.getString("visit_total");
											likesCount = js
													.getString("like_total");
											photoRequestCount = js
													.getString("pr_total");
											chatCount = js
													.getString("chat_total");
											onlineCount = js
													.getString("online_total");

											JSONArray sendWaveJSONArray = js
													.getJSONArray("send_wave");
											JSONArray replyWaveJSONArray = js
													.getJSONArray("reply_wave");

											String sendWaveArray = "";

											// Each wave entry is prefixed by --, so the array hi,
											// hey becomes --hi--hey and an empty array gives an
											// empty string.
											for (int i = 0; i < sendWaveJSONArray
													.length(); i++) {
												sendWaveArray = sendWaveArray
														+ "--"
														+ sendWaveJSONArray
																.getString(i);
											}
											String replyWaveArray = "";

											for (int i = 0; i < replyWaveJSONArray
													.length(); i++) {
												replyWaveArray = replyWaveArray
														+ "--"
														+ replyWaveJSONArray
																.getString(i);
											}

											JSONArray badWords = js
													.getJSONArray("filterwords");
											// Each filter word opens and closes its own DBAdapter.
											// An insert that throws is skipped, so the loop goes
											// on to the next word.
											for (int i = 0; i < badWords.length(); i++) {
												JSONObject obj = badWords
														.getJSONObject(i);
												String badWord = obj
														.getString("name");
												DBAdapter dba = new DBAdapter(
														getActivity());
												dba.open();
												try {
													dba.insertBadWord(badWord);
												} catch (Exception e) {
												}
												dba.close();
											}

											JSONArray notifs = js
													.getJSONArray("notifications");

											QuackNotif quackNotifs[] = new QuackNotif[notifs
													.length()];

											// Each notification string is split on ~, with part 0
											// as the type and part 1 as the user id, so like~42
											// stores type like for user 42. A string without ~ or
											// with a non-numeric id throws and aborts the rest of
											// this handling.
											for (int i = 0; i < notifs.length(); i++) {
												quackNotifs[i] = new QuackNotif();
												String notification = notifs
														.get(i).toString();
												String notifDetails[] = notification
														.split("~");
												quackNotifs[i]
														.setUserId(Integer
																.parseInt(notifDetails[1]));
												quackNotifs[i]
														.setType(notifDetails[0]);
												DBAdapter dba = new DBAdapter(
														getActivity());
												dba.open();
												dba.insertNotif(quackNotifs[i]);
												dba.close();
											}

											String userName = js
													.getString("username");
											String email = js.getString("email");
											String genderString = js
													.getString("gender");
											String cityString = js
													.getString("city");
											String myStatusString = js
													.getString("mystatus");
											String idString = js.getString("id");
											String ageString = js.getString("age");
											String myThumbString = js
													.getString("user_img");
											String percentage = js
													.getString("percentage");
											String notify = js
													.getString("notification");
											String upgradeTop= js
													.getString("upgrade_top");
											String femaleFilter = js
													.getString("female_filter");

											Intent loginIntent = new Intent(
													getActivity(),
													BaseActivity.class);
											// The preference store is reread and every profile
											// field rewritten. password is copied from its current
											// value so the commit keeps it.
											sharedPreferences = getActivity()
													.getSharedPreferences(
															"MyPref",
															PreferenceActivity.MODE_PRIVATE);
											editor = sharedPreferences.edit();
											editor.putString("username",
													userName);
											editor.putString("emailid", email);
											editor.putString("password",
													sharedPreferences.getString(
															"password", ""));
											editor.putString("original_img",
													js.getString("original_img"));
											editor.putString("userid", idString);
											editor.putString("gender",
													genderString);
											editor.putString("city", cityString);
											editor.putString("mystatus",
													myStatusString);
											editor.putString("age", ageString);
											editor.putString("mythumbpath",
													myThumbString);
											editor.putString("percentage",
													percentage);
											editor.putString("activity_score",
													js.getString("percentage_message"));
											editor.putString("app_notifs",
													notify);
											editor.putString("country",
													js.getString("country"));
											editor.putString("upgrade_top",
													upgradeTop);
											editor.putString("chat_img",
													js.getString("chat_img"));
											editor.putString("online_count",
													onlineCount);
											editor.putString("send_wave_array",
													sendWaveArray);
											editor.putString("reply_wave_array",
													replyWaveArray);
											editor.putString("female_filter",
													femaleFilter);
											editor.putString("single",
													js.getString("single"));
											editor.putString("married",
													js.getString("married"));
											editor.putString("divorced",
													js.getString("divorced"));
											editor.putString("separated",
													js.getString("separated"));
											editor.putString("widowed",
													js.getString("widowed"));
											editor.putString("from_age",
													js.getString("conditionage1"));
											editor.putString("to_age",
													js.getString("conditionage2"));
											editor.putString("cod", js.getString("cod"));
											editor.putString("like_channel_text", js.getString("like_channel_text"));
											editor.putString("wave_channel_text", js.getString("wave_channel_text"));
											editor.putString("message_channel_text", js.getString("message_channel_text"));
											editor.putString("visitor_channel_text", js.getString("visitor_channel_text"));
											editor.putString("requestphoto_channel_text", js.getString("requestphoto_channel_text"));
											editor.putString("acceptphoto_channel_text", js.getString("acceptphoto_channel_text"));
											
											// commit is synchronous, so every value is stored
											// before BaseActivity is started.
											editor.commit();

											// The counters collected above travel to BaseActivity
											// as string extras.
											loginIntent.putExtra("inbcount",
													inboxCount);
											loginIntent.putExtra("visitcount",
													visitorsCount);
											loginIntent.putExtra("likecount",
													likesCount);
											loginIntent.putExtra("prcount",
													photoRequestCount);
											loginIntent.putExtra("chatcount",
													chatCount);
											loginIntent.putExtra("onlinecount",
													onlineCount);

											startActivity(loginIntent);
											
											// finishAffinity closes this activity and those below
											// it in the task that share its affinity, leaving the
											// newly started BaseActivity on top.
											getActivity().finishAffinity();
										}

										if (s.equals("2")) {

										}

										if (s.equals("3")) {

										}
										if (s.equals("4")) {

										}
										if (s.equals("5")) {

										}
										if (s.equals("6")) {

										}
										if (s.equals("7")) {

										}
										if (s.equals("8")) {

										}
										if (s.equals("9")) {

										}
										if (s.equals("10")) {

										}
										if (s.equals("100")) {

										}
									} catch (Exception ex) {
										System.out.println(ex);
										ex.printStackTrace();
									}
								}
							}
						});

			} else {
				// Reached when network_state is false; the progress bar shown above stays visible.
				Toast toast = Toast.makeText(getActivity(),
						"No internet connection ", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
