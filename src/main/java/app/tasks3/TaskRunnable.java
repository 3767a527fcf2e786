/*
 * Runs one of many small UI or setup jobs, picked by an integer code, against a screen or fragment
 * handed in as a plain object. Each branch casts that object to the type it expects, reads that
 * screen's own fields and views, and fills text, shows or hides views, wires listeners, registers
 * receivers, scrolls, or opens a follow-up screen. Codes 10 to 28 each have their own branch, and
 * any other code falls through to a final branch for the older forward-profile screen. Most
 * branches catch and drop exceptions, so a failure stops that job part way without reaching the
 * caller.
 */
package app.tasks3;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.callbacks2.ActionClickListener;
import app.callbacks2.AmplifierVisitorsClickListener;
import app.callbacks2.BuyMoreMessagesClickListener;
import app.callbacks2.FragmentClickListener3;
import app.callbacks2.InboxFragment2;
import app.callbacks2.LikedClick;
import app.callbacks2.OnlineUsersFragment;
import app.callbacks2.ScrollListener;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.talvomex.AmplifierActivity;
import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EnterOTPPopup;
import com.talvomex.LikedActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.NewRazorpayUPIActivity;
import com.talvomex.NewSelectBankActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.PaymentFailureRazorpayUpiSuggestActivity;
import com.talvomex.PaymentFailureUpiSuggestActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;
import com.razorpay.Razorpay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * The screen, fragment or listener this job acts on; each branch casts it to one fixed type,
     * so it must match the code in kind or the cast throws.
     */
    public final Object target;
    /**
     * Selects the branch in run; 10 to 28 are handled by their own cases and every other value
     * takes the final branch after the switch.
     */
    public final int kind;

    /**
     * Only stores the two values; nothing runs until run is called, usually when the object is
     * posted as a Runnable.
     */
    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Every case ends in a return, so no case falls into the next one or into the code after
        // the switch.
        switch (this.kind) {
            // Fills the three boost pack cards from the screen's package JSON, then reveals the
            // packs and hides the spinner.
            case 10: {
                AmplifierActivity amplifierActivity = (AmplifierActivity) this.target;
                int defaultFlag = AmplifierActivity.defaultFlag;
                try {
                    // The packages array needs at least three entries; with fewer, getJSONObject
                    // throws, the catch returns, and the spinner stays on screen.
                    JSONArray jSONArray = amplifierActivity.amplifierData.getJSONArray("packages");
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    JSONObject jSONObject2 = jSONArray.getJSONObject(1);
                    JSONObject jSONObject3 = jSONArray.getJSONObject(2);
                    ((TextView) amplifierActivity.findViewById(R.id.boosts1)).setText(jSONObject.getString("text1"));
                    ((TextView) amplifierActivity.findViewById(R.id.boosts2)).setText(jSONObject2.getString("text1"));
                    ((TextView) amplifierActivity.findViewById(R.id.boosts3)).setText(jSONObject3.getString("text1"));
                    ((TextView) amplifierActivity.findViewById(R.id.boost_sub_txt1)).setText(jSONObject.getString("text2"));
                    ((TextView) amplifierActivity.findViewById(R.id.boost_sub_txt2)).setText(jSONObject2.getString("text2"));
                    ((TextView) amplifierActivity.findViewById(R.id.boost_sub_txt3)).setText(jSONObject3.getString("text2"));
                    // Stays true unless store prices are written below, in which case the server
                    // display texts are skipped.
                    boolean showDisplayText = true;
                    // Store prices are tried only when the country field, trimmed and
                    // case-insensitive, is not "india"; for "india" the server display texts are
                    // always used.
                    if (!amplifierActivity.country.trim().equalsIgnoreCase("india")) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = amplifierActivity.getPackageManager().getPackageInfo(amplifierActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                            // ignored; a missing package info ends the update below
                        }
                        // Compares the decimal form of versionCode as a string prefix, e.g. 1905
                        // gives "1905" and matches, while 2001 does not and falls back to the
                        // display texts.
                        if (Integer.toString(packageInfo.versionCode).startsWith("19")) {
                            // Map keys are the fixed package prefix plus each pack's
                            // google_payments value; a key missing from the map yields null,
                            // getPrice then throws, and the catch below returns before the packs
                            // are revealed.
                            SkuDetails skuDetails = (SkuDetails) amplifierActivity.skuDetailsMap.get("com.talvomex." + jSONObject.getString("google_payments"));
                            SkuDetails skuDetails2 = (SkuDetails) amplifierActivity.skuDetailsMap.get("com.talvomex." + jSONObject2.getString("google_payments"));
                            SkuDetails skuDetails3 = (SkuDetails) amplifierActivity.skuDetailsMap.get("com.talvomex." + jSONObject3.getString("google_payments"));
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt1_per_cost)).setText(skuDetails.getPrice());
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt2_per_cost)).setText(skuDetails2.getPrice());
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt3_per_cost)).setText(skuDetails3.getPrice());
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt1)).setText("");
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt2)).setText("");
                            ((TextView) amplifierActivity.findViewById(R.id.boost_amt3)).setText("");
                            showDisplayText = false;
                        }
                    }
                    // Reached for "india", for other countries whose version does not match, and
                    // never after store prices were set, so the two price sources are not mixed on
                    // one card.
                    if (showDisplayText) {
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt1)).setText(jSONObject.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt2)).setText(jSONObject2.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt3)).setText(jSONObject3.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt1_per_cost)).setText(jSONObject.getString("display_text_per_amp"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt2_per_cost)).setText(jSONObject2.getString("display_text_per_amp"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt3_per_cost)).setText(jSONObject3.getString("display_text_per_amp"));
                    }
                } catch (Exception exception) {
                    // Leaves the root layout hidden and the progress view showing when any field
                    // or price could not be filled.
                    return;
                }
                try {
                    // This reveals the packs and hides the
                    // progress indicator.
                    amplifierActivity.findViewById(R.id.boost_pack_main_layout).setVisibility(View.VISIBLE);
                    // Root and pack layouts become visible only after all six texts and all six
                    // amounts were filled without error.
                    amplifierActivity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                    amplifierActivity.findViewById(R.id.amplifier_progress).setVisibility(View.GONE);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Prepares the visitors list: menu button, footer row, first load, then paging on
            // scroll.
            case 11: {
                AmplifierVisitorsActivity amplifierVisitorsActivity = (AmplifierVisitorsActivity) this.target;
                int defaultFlag = AmplifierVisitorsActivity.defaultFlag;
                try {
                    amplifierVisitorsActivity.findViewById(R.id.ic_nav_menu).setOnClickListener(new AmplifierVisitorsClickListener(amplifierVisitorsActivity, 0));
                    // The footer is inflated with no parent and kept in anchorView so the screen's
                    // other code can reach it later.
                    amplifierVisitorsActivity.anchorView = LayoutInflater.from(amplifierVisitorsActivity).inflate(R.layout.old_inb_list_footer, null);
                    amplifierVisitorsActivity.visitorsList.addFooterView(amplifierVisitorsActivity.anchorView);
                    // The first load runs before the scroll listener is attached, so scrolling
                    // cannot start a second page request ahead of the first one.
                    amplifierVisitorsActivity.loadVisitors();
                    amplifierVisitorsActivity.visitorsList.setOnScrollListener(new ScrollListener(amplifierVisitorsActivity, 0));
                    return;
                } catch (Exception exception) {
                    // ignored
                }
                return;
            }
            // Same card filling as code 10, for the message packs, but it also wires the pack taps
            // and selects a default pack.
            case 12: {
                // The target here is a billing setup listener, and the screen is read from its
                // activity field rather than passed in directly.
                BuyMoreMessagesActivity buyMoreMessagesActivity = (BuyMoreMessagesActivity) ((support.BillingSetupListener) this.target).activity;
                int defaultCode = BuyMoreMessagesActivity.DEFAULT_CODE;
                try {
                    JSONArray jSONArray = buyMoreMessagesActivity.profileJson.getJSONArray("packages");
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    JSONObject jSONObject4 = jSONArray.getJSONObject(1);
                    JSONObject jSONObject5 = jSONArray.getJSONObject(2);
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg1)).setText(jSONObject.getString("text1"));
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg2)).setText(jSONObject4.getString("text1"));
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg3)).setText(jSONObject5.getString("text1"));
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_sub_txt1)).setText(jSONObject.getString("text2"));
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_sub_txt2)).setText(jSONObject4.getString("text2"));
                    ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_sub_txt3)).setText(jSONObject5.getString("text2"));
                    boolean showDisplayText = true;
                    // Country is read from mobileInfo; as in code 10, only a value other than
                    // "india" tries store prices.
                    if (!buyMoreMessagesActivity.mobileInfo.trim().equalsIgnoreCase("india")) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = buyMoreMessagesActivity.getPackageManager().getPackageInfo(buyMoreMessagesActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                            // ignored; a missing package info ends the update below
                        }
                        // Same prefix test as code 10; the prices come from the params map, and
                        // the per-pack text key is display_text_per_msg instead of
                        // display_text_per_amp.
                        if (Integer.toString(packageInfo.versionCode).startsWith("19")) {
                            SkuDetails skuDetails = (SkuDetails) buyMoreMessagesActivity.params.get("com.talvomex." + jSONObject.getString("google_payments"));
                            SkuDetails skuDetails4 = (SkuDetails) buyMoreMessagesActivity.params.get("com.talvomex." + jSONObject4.getString("google_payments"));
                            SkuDetails skuDetails5 = (SkuDetails) buyMoreMessagesActivity.params.get("com.talvomex." + jSONObject5.getString("google_payments"));
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt1_per_cost)).setText(skuDetails.getPrice());
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt2_per_cost)).setText(skuDetails4.getPrice());
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt3_per_cost)).setText(skuDetails5.getPrice());
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt1)).setText("");
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt2)).setText("");
                            ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt3)).setText("");
                            showDisplayText = false;
                        }
                    }
                    if (showDisplayText) {
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt1)).setText(jSONObject.getString("display_text"));
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt2)).setText(jSONObject4.getString("display_text"));
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt3)).setText(jSONObject5.getString("display_text"));
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt1_per_cost)).setText(jSONObject.getString("display_text_per_msg"));
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt2_per_cost)).setText(jSONObject4.getString("display_text_per_msg"));
                        ((TextView) buyMoreMessagesActivity.findViewById(R.id.get_msg_amt3_per_cost)).setText(jSONObject5.getString("display_text_per_msg"));
                    }
                } catch (Exception exception) {
                    return;
                }
                try {
                    // Listener index 0 to 2 stands for the three packs and 3 for the continue
                    // button; each listener must be set before the performClick below, or that
                    // click does nothing.
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack1).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 0));
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack2).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 1));
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack3).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 2));
                    buyMoreMessagesActivity.findViewById(R.id.continue_btn).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 3));
                    // Simulates a tap on the second pack, so its listener (index 1) runs as though
                    // the user picked it before the screen is shown.
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack2).performClick();
                    buyMoreMessagesActivity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_progress).setVisibility(View.GONE);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Starts SMS retrieval for the one-time-code popup; any failure, such as Play services
            // being unavailable, is dropped and the popup stays as it is.
            case 13: {
                EnterOTPPopup enterOTPPopup = (EnterOTPPopup) this.target;
                int defaultValue = EnterOTPPopup.DEFAULT_VALUE;
                try {
                    // Only the start call is made here; the task it returns is not listened to, so
                    // any code arriving by SMS must be received elsewhere.
                    SmsRetriever.getClient(enterOTPPopup).startSmsRetriever();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Same setup order as code 11 for the list of sent likes: menu button, footer, first
            // load, then a scroll listener with index 3.
            case 14: {
                LikedActivity likedActivity = (LikedActivity) this.target;
                int defaultValue = LikedActivity.defaultValue;
                try {
                    likedActivity.findViewById(R.id.ic_nav_menu).setOnClickListener(new LikedClick(likedActivity, 0));
                    likedActivity.rootView = LayoutInflater.from(likedActivity).inflate(R.layout.old_inb_list_footer, null);
                    likedActivity.likedList.addFooterView(likedActivity.rootView);
                    likedActivity.loadSentLikes();
                    likedActivity.likedList.setOnScrollListener(new ScrollListener(likedActivity, 3));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Switches the photos screen into upload-progress mode and starts processing the image
            // path passed in the launching intent.
            case 15: {
                MyPhotosActivity myPhotosActivity = (MyPhotosActivity) this.target;
                int startIndex = MyPhotosActivity.DEFAULT_INDEX;
                // These view changes sit outside the try, so a missing view throws out of run
                // instead of being caught.
                myPhotosActivity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                myPhotosActivity.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                ((TextView) myPhotosActivity.findViewById(R.id.progress_percent)).setText("0%");
                myPhotosActivity.findViewById(R.id.root).setVisibility(View.GONE);
                myPhotosActivity.findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                try {
                    // Resets the upload counters for a single image: no current item (-1), one
                    // upload expected and none done, so any progress math starts from 0 of 1.
                    myPhotosActivity.mCurrent = -1;
                    myPhotosActivity.totalUploads = 1;
                    myPhotosActivity.completedUploads = 0;
                    // With no extras or no imagepath, getExtras or the processing throws, and the
                    // catch shows a toast and reloads the photo list.
                    myPhotosActivity.processSelectedImage(myPhotosActivity.getIntent().getExtras().getString("imagepath"));
                    return;
                } catch (Exception exception) {
                    // The fallback reloads photos with false; any error from the toast or the
                    // reload is dropped as well.
                    try {
                        Toast.makeText(myPhotosActivity, "Image can't be uploaded. Please try again", Toast.LENGTH_LONG).show();
                        myPhotosActivity.fetchMyPhotos(false);
                        return;
                    } catch (Exception exception2) {
                        return;
                    }
                }
            }
            // Swaps the loading view for the account content once the preferences screen is ready.
            case 16: {
                MyPreferencesActivity myPreferencesActivity = (MyPreferencesActivity) this.target;
                int noValue = MyPreferencesActivity.NO_VALUE;
                try {
                    myPreferencesActivity.findViewById(R.id.account_progress).setVisibility(View.GONE);
                    myPreferencesActivity.findViewById(R.id.account_root).setVisibility(View.VISIBLE);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Moves the photo pager to its last page and back to the first, both without
            // animation; with 4 photos that is item 3 and then item 0.
            case 17: {
                NewForwardProfileActivity newForwardProfileActivity = (NewForwardProfileActivity) this.target;
                int noTransition = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    ((ViewPager) newForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(newForwardProfileActivity.profileJson.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException jSONException) {
                    // ignored
                }
                ((ViewPager) newForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            }
            // Same last-then-first pager jump as code 17, reading the photo list from the profile
            // field.
            case 18: {
                NewLikesShowProfileActivity newLikesShowProfileActivity = (NewLikesShowProfileActivity) this.target;
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                try {
                    ((ViewPager) newLikesShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(newLikesShowProfileActivity.profile.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException jSONException) {
                    // ignored
                }
                ((ViewPager) newLikesShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            }
            // Builds the inbox: registers four local receivers, wires the play buttons, adds
            // header and footer rows, resets the lists, loads messages and attaches paging.
            case 19: {
                InboxFragment2 inboxFragment = (InboxFragment2) this.target;
                try {
                    // RECEIVER_NOT_EXPORTED keeps each receiver from getting broadcasts sent by
                    // other apps; each one listens to its own action string.
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.mutualReceiver, new IntentFilter("com.talvomex"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.suggestReceiver, new IntentFilter("match-intent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.requestReceiver, new IntentFilter("deeplink-getcount"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.messageReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    inboxFragment.inboxView.findViewById(R.id.msg_play_button).setOnClickListener(new FragmentClickListener3(inboxFragment, 3));
                    inboxFragment.inboxView.findViewById(R.id.cnts_play_button).setOnClickListener(new FragmentClickListener3(inboxFragment, 4));
                    StorageManager.getDefault();
                    // The header is inflated with no parent, then bound to the tabs together with
                    // the layout already in the fragment view, so both show the same tabs.
                    inboxFragment.headerView = LayoutInflater.from(inboxFragment.getActivity()).inflate(R.layout.old_messages_list, null);
                    inboxFragment.bindTabs(inboxFragment.headerView, inboxFragment.inboxView.findViewById(R.id.messages_layout));
                    // Header and footer are added before any data is loaded, so the list has them
                    // in place when it first fills.
                    inboxFragment.messageList.addHeaderView(inboxFragment.headerView);
                    inboxFragment.dropdownView = LayoutInflater.from(inboxFragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    inboxFragment.messageList.addFooterView(inboxFragment.dropdownView);
                    // All four lists are replaced by new empty ones before loading, so rows from
                    // an earlier setup are not kept.
                    inboxFragment.messages = new ArrayList<>();
                    inboxFragment.requests = new ArrayList<>();
                    inboxFragment.suggestions = new ArrayList<>();
                    inboxFragment.contactListData = new ArrayList<>();
                    // The load is started before headerExpanded and the titles are set below;
                    // those lines run as soon as the call returns.
                    inboxFragment.loadMessageList();
                    // Both the list header copy and the fixed copy in the fragment view get the
                    // same title, keeping them in step.
                    inboxFragment.headerExpanded = true;
                    ((TextView) inboxFragment.headerView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) inboxFragment.inboxView.findViewById(R.id.messages_layout).findViewById(R.id.title_txt)).setText("All Messages");
                    // The extra load runs only when the deeplink argument is false or absent; with
                    // no arguments at all this line throws and the scroll listener is never
                    // attached.
                    if (!inboxFragment.getArguments().getBoolean("deeplink")) {
                        inboxFragment.loadInboxWithVpnStatus();
                    }
                    // Index 7 picks the inbox paging behavior inside the shared scroll listener.
                    inboxFragment.messageList.setOnScrollListener(new ScrollListener(inboxFragment, 7));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Same loading-to-content swap as code 16, for the newer preferences screen.
            case 20: {
                NewMyPreferencesActivity newMyPreferencesActivity = (NewMyPreferencesActivity) this.target;
                int noValue = NewMyPreferencesActivity.DEFAULT_CODE;
                try {
                    newMyPreferencesActivity.findViewById(R.id.account_progress).setVisibility(View.GONE);
                    newMyPreferencesActivity.findViewById(R.id.account_root).setVisibility(View.VISIBLE);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Sets up the online-users list: preferences, a local receiver, the sort button, the
            // unread badge, footer and header views, the first load and paging.
            case 21: {
                OnlineUsersFragment onlineUsersFragment = (OnlineUsersFragment) this.target;
                try {
                    onlineUsersFragment.prefs = onlineUsersFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    ContextCompat.registerReceiver(onlineUsersFragment.getActivity(), onlineUsersFragment.notificationReceiver, new IntentFilter("bottom_sheet"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    onlineUsersFragment.rootView.findViewById(R.id.sorting_btn).setOnClickListener(new ActionClickListener(onlineUsersFragment, 1));
                    // The badge count is read from shared preferences again instead of from the
                    // prefs field just stored; a missing header_total reads as 0 and hides the
                    // badge.
                    int total = onlineUsersFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
                    if (total > 0) {
                        onlineUsersFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                        // The host activity must be a NewBaseActivity; any other host makes this
                        // cast throw, the catch returns, and the list is never set up.
                        int limit = ((NewBaseActivity) onlineUsersFragment.getActivity()).menuCount;
                        // A limit of -1 means no cap; otherwise counts above the limit are capped,
                        // e.g. total 120 with limit 99 shows "99+", while total 40 shows "40".
                        if (limit == -1) {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        } else if (total > limit) {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(limit + "+");
                        } else {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        }
                    } else {
                        onlineUsersFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                    }
                    StorageManager.getDefault();
                    // progressView goes in as the list footer; emptyView is inflated and its
                    // random-chat row wired here, but it is not added to the list in this branch.
                    onlineUsersFragment.progressView = LayoutInflater.from(onlineUsersFragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    onlineUsersFragment.emptyView = LayoutInflater.from(onlineUsersFragment.getActivity()).inflate(R.layout.old_online_list_header, null);
                    onlineUsersFragment.visitorsList.addFooterView(onlineUsersFragment.progressView);
                    onlineUsersFragment.emptyView.findViewById(R.id.random_chat_layout).setOnClickListener(new ActionClickListener(onlineUsersFragment, 2));
                    // Loading starts before the scroll listener (index 8) is attached, as in the
                    // other list screens.
                    onlineUsersFragment.loadUsers();
                    onlineUsersFragment.visitorsList.setOnScrollListener(new ScrollListener(onlineUsersFragment, 8));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Scrolls the whole payment page to its bottom; there is no try here, so a missing or
            // non-ScrollView root view throws out of run.
            case 22: {
                NewPayUUPIActivity newPayUUPIActivity = (NewPayUUPIActivity) this.target;
                int defaultFlag = NewPayUUPIActivity.DEFAULT_CODE;
                ((ScrollView) newPayUUPIActivity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                return;
            }
            // Same scroll-to-bottom as code 22, for the second UPI payment screen.
            case 23: {
                NewPaytmUPIActivity newPaytmUPIActivity = (NewPaytmUPIActivity) this.target;
                int unset = NewPaytmUPIActivity.unset;
                ((ScrollView) newPaytmUPIActivity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                return;
            }
            // Same last-then-first pager jump as code 17; here any exception from the first step
            // is dropped, not only JSONException.
            case 24: {
                NewQuickMatchDetailActivity newQuickMatchDetailActivity = (NewQuickMatchDetailActivity) this.target;
                int defaultFlags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    ((ViewPager) newQuickMatchDetailActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(newQuickMatchDetailActivity.profileJson.getJSONArray("youphotos_list").length() - 1, false);
                } catch (Exception exception) {
                    // ignored
                }
                ((ViewPager) newQuickMatchDetailActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            }
            // Same scroll-to-bottom as code 22, for the collect payment screen.
            case 25: {
                NewRazorpayCollectActivity newRazorpayCollectActivity = (NewRazorpayCollectActivity) this.target;
                int defaultFlag = NewRazorpayCollectActivity.DEFAULT_FLAG;
                ((ScrollView) newRazorpayCollectActivity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                return;
            }
            // Builds a Razorpay client from the upi.razorpay_api_key value, attaches the page's
            // WebView, then creates the order.
            case 26: {
                NewRazorpayUPIActivity newRazorpayUPIActivity = (NewRazorpayUPIActivity) this.target;
                int defaultFlag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    newRazorpayUPIActivity.razorpay = new Razorpay(newRazorpayUPIActivity, newRazorpayUPIActivity.obj.getJSONObject("upi").getString("razorpay_api_key"));
                    // The WebView must be set before createOrder, which runs right after; if the
                    // key lookup throws, neither the client nor the order is made.
                    newRazorpayUPIActivity.razorpay.setWebView((WebView) newRazorpayUPIActivity.findViewById(R.id.payment_webview));
                    newRazorpayUPIActivity.createOrder();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            // Scrolls the banks list smoothly to its last visible row, read at the moment this
            // runs.
            case 27: {
                NewSelectBankActivity newSelectBankActivity = (NewSelectBankActivity) this.target;
                int defaultFlag = NewSelectBankActivity.DEFAULT_FLAG;
                ((ListView) newSelectBankActivity.findViewById(R.id.banks_list)).smoothScrollToPosition(((ListView) newSelectBankActivity.findViewById(R.id.banks_list)).getLastVisiblePosition());
                return;
            }
            // Picks which failure or UPI-suggestion screen to open after a payment, from the
            // intent extras and the upi object in paymentConfig; every path starts at most one
            // screen with zero enter and exit animations.
            case 28: {
                NewSelectPaymentActivity paymentActivity = (NewSelectPaymentActivity) this.target;
                int defaultIndex = NewSelectPaymentActivity.DEFAULT_INDEX;
                Bundle bundle = null;
                try {
                    // A pending_msg extra wins over all else and is passed on to the failure
                    // screen unchanged.
                    if (paymentActivity.getIntent().hasExtra("pending_msg")) {
                        bundle = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class).putExtra("pending_msg", paymentActivity.getIntent().getExtras().getString("pending_msg")), bundle);
                        return;
                    }
                    // Only JSONException is caught here, so a missing old_payment extra makes this
                    // null check throw out of run instead of being handled.
                    if (paymentActivity.getIntent().getExtras().getString("old_payment").equals("upi")) {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class).putExtra("pending_msg", ""), bundle2);
                        return;
                    }
                    if (!paymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") && !paymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                        // For "direct", only the intent flag matters: intent with UPI apps
                        // installed opens the suggestion screen for request code 2424, and every
                        // other direct case opens the plain failure screen.
                        if (paymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                            if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_intent")) {
                                if (paymentActivity.hasUpiApps()) {
                                    Bundle bundle3 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                                    paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", true).putExtra("collect", false), 2424, bundle3);
                                    return;
                                }
                                Bundle bundle4 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                                paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle4);
                                return;
                            }
                            Bundle bundle5 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle5);
                            return;
                        }
                        // For the remaining gateways both flags true gives the Razorpay suggestion
                        // screen with collect true, and intent is true only when UPI apps are
                        // present; e.g. no UPI apps gives intent false, collect true.
                        if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_intent") && paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                            if (paymentActivity.hasUpiApps()) {
                                Bundle bundle6 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                                paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureRazorpayUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", true).putExtra("collect", true), 2425, bundle6);
                                return;
                            }
                            Bundle bundle7 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureRazorpayUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2425, bundle7);
                            return;
                        }
                        // Intent only: UPI apps present open the suggestion screen without
                        // collect; with no apps there is nothing to offer, so the plain failure
                        // screen opens.
                        if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_intent")) {
                            if (paymentActivity.hasUpiApps()) {
                                Bundle bundle8 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                                paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureRazorpayUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", true).putExtra("collect", false), 2425, bundle8);
                                return;
                            }
                            Bundle bundle9 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle9);
                            return;
                        }
                        // Collect only: the suggestion screen opens with intent false, since no
                        // app check is needed to collect.
                        if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                            Bundle bundle10 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureRazorpayUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2425, bundle10);
                            return;
                        }
                        // Neither flag set, so no UPI choice is offered and the plain failure
                        // screen opens.
                        Bundle bundle11 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle11);
                        return;
                    }
                    if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_intent") && paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                        if (paymentActivity.hasUpiApps()) {
                            Bundle bundle12 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", true).putExtra("collect", true), 2424, bundle12);
                            return;
                        }
                        Bundle bundle13 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2424, bundle13);
                        return;
                    }
                    // Intent without collect: with UPI apps the suggestion screen opens with
                    // collect false, otherwise the plain failure screen.
                    if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_intent")) {
                        if (paymentActivity.hasUpiApps()) {
                            Bundle bundle14 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", true).putExtra("collect", false), 2424, bundle14);
                            return;
                        }
                        Bundle bundle15 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle15);
                        return;
                    }
                    // Collect without intent opens the suggestion screen with intent false and
                    // collect true.
                    if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                        Bundle bundle16 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2424, bundle16);
                        return;
                    }
                    // Last fallback for these gateways when both flags are false.
                    Bundle bundle17 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                    paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle17);
                    return;
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return;
                }
            }
        }
        // Reached for every code outside 10 to 28; the target must be the older forward-profile
        // screen or this cast throws.
        OldForwardProfileActivity oldForwardProfileActivity = (OldForwardProfileActivity) this.target;
        int defaultFlag = OldForwardProfileActivity.DEFAULT_FLAG;
        // Same last-then-first jump as code 17; if youphotos_list is missing only the reset to
        // item 0 runs, and an empty list gives -1, which ViewPager clamps to 0.
        try {
            ((ViewPager) oldForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(oldForwardProfileActivity.profileData.getJSONArray("youphotos_list").length() - 1, false);
        } catch (JSONException jSONException) {
            // ignored
        }
        ((ViewPager) oldForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
    }
}
