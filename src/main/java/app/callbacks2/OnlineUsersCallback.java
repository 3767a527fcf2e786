/*
 * Receives the result of the online-users request for OnlineUsersFragment2 and drives that
 * fragment's fields and views from it. An error that carries a status code leads to logout,
 * maintenance or error reporting. An error without one uses selectedSort as a one-shot retry flag
 * before it shows a retry view. A successful reply is decrypted from its data, nonce and signature
 * fields and checked for a ban. It then either builds the first page (header, title and adapter)
 * or appends a later page. pageOffset counts the items the server sent, and isBusy is cleared once
 * a page has been applied.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.likes.OnlineAdapter;
import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineUsersCallback implements ResponseListener, ErrorListener {
    /**
     * The fragment whose public fields both callbacks read and write. The click listeners
     * installed here receive the same instance.
     */
    public final OnlineUsersFragment2 fragment;

    public OnlineUsersCallback(OnlineUsersFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {

        OnlineUsersFragment2 onlineFragment = fragment;
        try {
            ErrorInfo errorInfo = apiResponse.error;
            // Only a present ErrorInfo carries a status code. Statuses 401 and 503 each open their
            // own screen, and any other code is reported along with the endpoint under the
            // category Network.
            if (errorInfo != null) {
                int statusCode = errorInfo.statusCode;

                if (statusCode == 401) {
                    Context activity = onlineFragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }

                    // Started from the fragment's host activity, with the popup's title and
                    // message passed as extras.
                    activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                }
                else if (statusCode == 503) {
                    onlineFragment.getActivity().startActivity(new Intent(onlineFragment.getActivity(), MaintenancePopupActivity.class));
                } else {
                    ErrorReporter errorReporter = new ErrorReporter(onlineFragment.getActivity(), 0);
                    // Example: a reply with status 500 is reported as the string "500" under the
                    // category Network.
                    errorReporter.report(String.valueOf(statusCode), "https://www.service.example/api/newonlineusers/", "Network");
                }
            } else {
                // Without a network response the request is retried once before the retry view is shown
                if (onlineFragment.pageOffset == 0) {
                    // selectedSort 0 means no retry has happened yet, so it is raised to 1 and
                    // loadUsers runs again. onResponse sets it back to 0, so each successful reply
                    // re-arms one retry.
                    if (onlineFragment.selectedSort == 0) {
                        onlineFragment.selectedSort += 1;
                        onlineFragment.loadUsers();
                    } else {
                        // pageOffset 0 means nothing has loaded yet, so the full-screen progress
                        // gives way to the retry layout, whose button gets listener action 2.
                        onlineFragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                        onlineFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        LottieAnimationView lottieView = onlineFragment.rootView.findViewById(R.id.retry_lottie);
                        lottieView.playAnimation();
                        onlineFragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(
                                new VisitorsActionClickListener(onlineFragment, 2)
                        );
                    }
                } else {

                    if (onlineFragment.selectedSort == 0) {
                        onlineFragment.selectedSort += 1;
                        onlineFragment.loadUsers();
                    } else {
                        // Once items are showing, the failure appears only in the list footer, so
                        // the users already loaded stay visible. The footer retry button gets
                        // listener action 3.
                        onlineFragment.placeholderView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                        onlineFragment.placeholderView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                        onlineFragment.placeholderView.findViewById(R.id.footer_retry).setOnClickListener(
                                new VisitorsActionClickListener(onlineFragment, 3)
                        );
                    }
                }

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResponse(Object response) {
        String responseStr = (String) response;
        OnlineUsersFragment2 onlineFragment = fragment;
        // Resetting this here re-arms the single retry that onErrorResponse performs for a request
        // that gets no response.
        onlineFragment.selectedSort = 0;

        // Banned users are sent to the ban screen before the response is handled
        try {
            Context activity = onlineFragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }

            String nonDecoded;
            try {
                // The body is an envelope holding data, nonce and signature strings. A missing key
                // or a failed decryption leaves an empty object instead. getInt("success") on that
                // object then throws, the outer catch swallows it, and the ban check does not
                // happen.
                JSONObject mainJson = new JSONObject(responseStr);
                String d = mainJson.getString("data");
                String n = mainJson.getString("nonce");
                String s2 = mainJson.getString("signature");
                nonDecoded = PayloadDecryptor.decrypt(d, n, s2
                );

            } catch (Exception ex) {
                nonDecoded = (new JSONObject()).toString();
            }


            JSONObject errorObject = new JSONObject(nonDecoded);
            // Success code 10 opens the ban screen only here. The main handling below takes no
            // action for code 10.
            if (errorObject.getInt("success") == 10) {
                Context ownerActivity = onlineFragment.getActivity();
                try {
                    ownerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }

                ownerActivity.startActivity(new Intent(ownerActivity, UserBannedActivity.class));
            }
        } catch (Exception ex) {
        }

        // The payload is decrypted a second time for the main handling, separately from the ban
        // check above.
        try {
            Context activity = onlineFragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }

            JSONObject mainObject;

            String nonDecoded;
            try {
                JSONObject mainJson = new JSONObject(responseStr);
                String d = mainJson.getString("data");
                String n = mainJson.getString("nonce");
                String s2 = mainJson.getString("signature");
                nonDecoded = PayloadDecryptor.decrypt(d, n, s2
                );

            } catch (Exception ex) {
                // With this empty fallback, getInt("success") below throws a JSONException, which
                // is reported under the category Json and does not reach the outer handler.
                nonDecoded = (new JSONObject()).toString();
            }


            try {
                mainObject = new JSONObject(nonDecoded);
                if (mainObject.getInt("success") == 1) {
                    // Stores true only when buy_more_popup is exactly 1. A missing key makes
                    // optInt return 0, so the stored value is false.
                    onlineFragment.prefs.edit().putBoolean("show_msg_popup",
                            (mainObject.optInt("buy_more_popup") != 1) ? false : true).apply();
                    // The prefs field is then reassigned from the activity, replacing the object
                    // that was just used for the edit.
                    onlineFragment.prefs = onlineFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                    onlineFragment.showNewUsers = mainObject.getBoolean("load_new_users");


                    // A sort order set earlier is kept. Only an empty one is filled from the
                    // server's sorting value, which optString turns into an empty string when the
                    // key is absent.
                    if (onlineFragment.sortOrder.equals("")) {
                        onlineFragment.sortOrder = mainObject.optString("sorting");
                    }


                    // my_profession is required, and a missing key throws and is reported as a
                    // Json error. On the first page this value is passed to the adapter.
                    onlineFragment.cacheKey = mainObject.getString("my_profession");


                    // When counts_changed is set, the host activity is told through
                    // sendAppLaunchInfo and the flag is cleared, so this happens once for each
                    // change.
                    if (onlineFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                        ((OldBaseActivity) onlineFragment.getActivity()).sendAppLaunchInfo("online", false, false);
                        onlineFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                    }

                    // A non-null adapter marks a later page. Each item that containsUser does not
                    // already find is appended, so duplicates across pages are dropped before the
                    // adapter is refreshed.
                    if (onlineFragment.adapter != null) {
                        for (int i = 0; i < mainObject.getJSONArray("response").length(); i++) {
                            if (!onlineFragment.containsUser(mainObject.getJSONArray("response").getJSONObject(i))) {
                                onlineFragment.userList.add(mainObject.getJSONArray("response").getJSONObject(i));
                            }
                        }
                        onlineFragment.adapter.notifyDataSetChanged();
                    } else {
                        // First page only: the header is attached here, before the adapter is set
                        // further down.
                        onlineFragment.visitorsList.addHeaderView(onlineFragment.headerView);

                        // random_chat equal to 0 shows the random-chat layout and stores
                        // random_chat_time in unreadCount. Any other value hides the layout.
                        if (mainObject.getInt("random_chat") == 0) {
                            onlineFragment.unreadCount = mainObject.getInt("random_chat_time");
                            onlineFragment.headerView.findViewById(R.id.random_chat_layout).setVisibility(View.VISIBLE);
                        } else {
                            onlineFragment.headerView.findViewById(R.id.random_chat_layout).setVisibility(View.GONE);
                        }


                        // optBoolean defaults to false, so a missing rebounce_status hides the
                        // promo. When it is true, all five rebounce keys are required. A missing
                        // one throws, is reported as Json, and skips the rest of the first-page
                        // setup.
                        if (mainObject.optBoolean("rebounce_status")) {
                            onlineFragment.headerView.findViewById(R.id.rebounce_promo_layout).setVisibility(View.VISIBLE);
                            ((TextView) onlineFragment.headerView.findViewById(R.id.rebounce_promo_title)).setText(mainObject.getString("rebounce_title"));
                            ((TextView) onlineFragment.headerView.findViewById(R.id.rebounce_promo_text)).setText(mainObject.getString("rebounce_text"));
                            ((TextView) onlineFragment.headerView.findViewById(R.id.rebounce_promo_btn)).setText(mainObject.getString("rebounce_button_text"));
                            ((LocalPreferredDraweeView) onlineFragment.headerView.findViewById(R.id.rebounce_promo_img)).setPrioritizedUrl(mainObject.getString("rebounce_img"), Priority2.HIGH);
                            onlineFragment.headerView.findViewById(R.id.rebounce_promo_layout).setOnClickListener(
                                    new ActionClickListener2(onlineFragment, mainObject, 1)
                            );
                        } else {
                            onlineFragment.headerView.findViewById(R.id.rebounce_promo_layout).setVisibility(View.GONE);
                        }


                        // The count appears in the title only when the stored country, trimmed and
                        // compared without case, is india. For example, " India " matches, but an
                        // unset country (the empty default) does not.
                        if (onlineFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                            ((TextView) onlineFragment.rootView.findViewById(R.id.actionbar_title)).setText("New and Online (" + mainObject.getString("online_count") + ")");
                        } else {
                            ((TextView) onlineFragment.rootView.findViewById(R.id.actionbar_title)).setText("New and Online");
                        }

                        // Shows the online count on the base activity
                        OldBaseActivity baseActivity = (OldBaseActivity) onlineFragment.getActivity();
                        String onlineCount = mainObject.getString("online_count");
                        // A failure while setting the count view is ignored, so the list still
                        // loads.
                        try {
                            ((TextView) baseActivity.findViewById(R.id.online_count)).setText(onlineCount);
                        } catch (Exception ignored) {
                        }


                        onlineFragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);

                        // The first page starts a fresh list, which the new adapter wraps. Later
                        // pages append to this same list.
                        onlineFragment.userList = new ArrayList<>();

                        for (int i = 0; i < mainObject.getJSONArray("response").length(); i++) {
                            onlineFragment.userList.add(mainObject.getJSONArray("response").getJSONObject(i));
                        }
                        StorageManager.getDefault();

                        // tag_design defaults to false when the key is absent.
                        onlineFragment.adapter = new OnlineAdapter(onlineFragment.getActivity(), onlineFragment.userList, onlineFragment, onlineFragment.cacheKey, mainObject.optBoolean("tag_design"));
                        onlineFragment.visitorsList.setAdapter(onlineFragment.adapter);
                        onlineFragment.visitorsList.setVisibility(View.VISIBLE);
                    }

                    // The offset grows by the number of items the server sent, not the number
                    // appended. Example: a first page of 20 gives 20, and a second page of 20 with
                    // 3 duplicates adds 17 rows but moves the offset to 40.
                    onlineFragment.pageOffset += mainObject.getJSONArray("response").length();
                    onlineFragment.placeholderView.setVisibility(View.GONE);
                    onlineFragment.isBusy = false;
                } else if (mainObject.getInt("success") == 2) {
                    onlineFragment.showNewUsers = mainObject.getBoolean("load_new_users");
                    // With code 2, if load_new_users is true and pagingReset is false, another
                    // load starts at once. Otherwise, an empty first page shows the no-visitors
                    // view with the server's msg, and a later page only hides the footer
                    // placeholder.
                    if (onlineFragment.showNewUsers && !onlineFragment.pagingReset) {
                        onlineFragment.loadUsers();
                    } else {
                        if (onlineFragment.pageOffset == 0) {
                            onlineFragment.visitorsList.setVisibility(View.GONE);
                            onlineFragment.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                            LottieAnimationView lottieView = onlineFragment.rootView.findViewById(R.id.visitors_lottie);
                            lottieView.playAnimation();
                            onlineFragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                            onlineFragment.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(
                                    new VisitorsActionClickListener(onlineFragment, 6)
                            );
                            ((TextView) onlineFragment.rootView.findViewById(R.id.no_visitors_txt)).setText(mainObject.getString("msg"));
                        } else {
                            onlineFragment.placeholderView.setVisibility(View.GONE);
                        }
                    }
                } else if (mainObject.getInt("success") == 10) {

                } else {
                    // Any other success code shows the server's msg in ThankYouPopupActivity with
                    // an empty title, started with no transition animation.
                    Bundle opts = ActivityOptions.makeCustomAnimation(onlineFragment.getActivity(), 0, 0).toBundle();
                    Context ownerActivity = onlineFragment.getActivity();
                    onlineFragment.startActivity(
                            new Intent(ownerActivity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", mainObject.getString("msg")), opts
                    );
                }
            } catch (JSONException jsonError) {
                // JSON failures inside the main handling are reported with the exception text
                // under Json, and fields such as isBusy are left unchanged.
                FragmentActivity reportActivity = onlineFragment.getActivity();
                ErrorReporter errorReporter = new ErrorReporter(reportActivity, 0);
                errorReporter.report(jsonError.toString(), "https://www.service.example/api/newonlineusers/", "Json");

            }
        } catch (Exception ex) {
            // Failures outside the JSON handling clear isBusy and are also reported under Json,
            // but only while an activity is still attached.
            onlineFragment.isBusy = false;
            if (onlineFragment.getActivity() != null) {
                new ErrorReporter(onlineFragment.getActivity(), 0).report(ex.toString(), "https://www.service.example/api/newonlineusers/", "Json");
            }
            // On the first page the retry view replaces the progress, as for a failed request.
            if (onlineFragment.pageOffset == 0) {
                onlineFragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                onlineFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                LottieAnimationView lottieView = onlineFragment.rootView.findViewById(R.id.retry_lottie);
                lottieView.playAnimation();
                onlineFragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(
                        new VisitorsActionClickListener(onlineFragment, 2)
                );
            }
        }
    }
}
