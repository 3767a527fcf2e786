package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.SkippedActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.likes.LikedUsersAdapter;
import crypto.PayloadDecryptor;

/**
 * Callback for skipped-profiles requests; in g, mode 0 handles paged list loads and any other mode
 * builds the liked users list. In e, mode 1 shows session or maintenance screens and retry
 * controls, and other modes only log.
 */
public final class SkippedResponseCallback implements network.ResponseListener, network.ErrorListener {
    public final int mode;

    public final SkippedActivity activity;

    public SkippedResponseCallback(SkippedActivity skippedActivity, int mode) {
        this.mode = mode;
        this.activity = skippedActivity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.mode) {
            case 1: {
                int defaultFlag = SkippedActivity.defaultFlag;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    // A 401 means the session expired, so the logout popup is shown; a 503 opens
                    // the maintenance screen; other codes are logged.
                    if (statusCode == 401) {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else if (statusCode == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), "https://www.app.example/api/skips/", "Network");
                    }
                } else if (this.activity.startIndex == 0) {
                    this.activity.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) this.activity.findViewById(R.id.retry_lottie)).playAnimation();
                    this.activity.findViewById(R.id.retry_btn).setOnClickListener(new SkippedClickListener(this.activity, 3));
                } else {
                    this.activity.contentView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                    this.activity.contentView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                    this.activity.contentView.findViewById(R.id.footer_retry).setOnClickListener(new SkippedClickListener(this.activity, 4));
                }
                return;
            }
            default: {
                int defaultFlag = SkippedActivity.defaultFlag;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    new ErrorReporter(this.activity, 0).report(String.valueOf(response.a), "https://www.app.example/api/skips/", "Network");
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        String resultJson;
        String checkJson;
        switch (this.mode) {
            case 0: {
                String body = (String) obj;
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        checkJson = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception ignored) {
                        checkJson = new JSONObject().toString();
                    }
                    // A success code of 10 opens the banned screen; the same code is ignored by
                    // the branch chain below.
                    if (new JSONObject(checkJson).getInt("success") == 10) {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        resultJson = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception ignored) {
                        resultJson = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(resultJson);
                    int index = 0;
                    if (result.getInt("success") == 1) {
                        this.activity.visitorsList.setVisibility(View.VISIBLE);
                        // startIndex 0 means a first load, which replaces the list and adapter;
                        // later pages add to the existing list.
                        if (this.activity.startIndex == 0) {
                            this.activity.matchData = result;
                            this.activity.findViewById(R.id.skip_search_layout).setVisibility(View.VISIBLE);
                            this.activity.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                            this.activity.visitors = new ArrayList();
                            while (index < result.getJSONArray("response").length()) {
                                this.activity.visitors.add(result.getJSONArray("response").getJSONObject(index));
                                index++;
                            }
                            StorageManager.getDefault();
                            SkippedActivity skippedActivity = this.activity;
                            skippedActivity.adapter = new LikedUsersAdapter(skippedActivity, skippedActivity.visitors, skippedActivity.newLayout, 1);
                            this.activity.visitorsList.setAdapter(this.activity.adapter);
                        } else {
                            while (index < result.getJSONArray("response").length()) {
                                // Users already in the list are skipped so overlapping pages add
                                // no duplicates.
                                if (!this.activity.containsUser(result.getJSONArray("response").getJSONObject(index))) {
                                    this.activity.visitors.add(result.getJSONArray("response").getJSONObject(index));
                                }
                                index++;
                            }
                            this.activity.adapter.notifyDataSetChanged();
                        }
                        // startIndex grows by the count received, skipped duplicates included; 20
                        // rows on page one make the next request start at 20.
                        this.activity.startIndex = this.activity.startIndex + result.getJSONArray("response").length();
                        this.activity.contentView.setVisibility(View.GONE);
                        // hasMore is cleared after every successful page, so no further page is
                        // requested.
                        this.activity.hasMore = false;
                    } else if (result.getInt("success") == 2) {
                        // Code 2 on a first load shows the empty state with the server's message;
                        // on later pages it only hides the footer.
                        if (this.activity.startIndex == 0) {
                            this.activity.visitorsList.setVisibility(View.GONE);
                            this.activity.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) this.activity.findViewById(R.id.skipped_lottie)).playAnimation();
                            this.activity.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                            this.activity.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new SkippedClickListener(this.activity, 2));
                            ((TextView) this.activity.findViewById(R.id.no_visitors_txt)).setText(result.getString("msg"));
                            return;
                        }
                        this.activity.contentView.setVisibility(View.GONE);
                    } else if (result.getInt("success") != 10) {
                        // Any other code except 10 shows the server message in a popup.
                        this.activity.startActivity(new Intent(this.activity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", result.getString("msg")), ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle());
                    }
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/skips/", "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                String body = (String) obj;
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject envelope = new JSONObject(body);
                        body = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        body = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(body);
                    // The progress indicator is hidden and the list shown before the code is
                    // checked, so a failed reply still clears the loading state.
                    this.activity.visitorsList.setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    if (result.getInt("success") == 1) {
                        this.activity.likedUsers = new ArrayList();
                        for (int index = 0; index < result.getJSONArray("response").length(); index++) {
                            this.activity.likedUsers.add(result.getJSONArray("response").getJSONObject(index));
                        }
                        StorageManager.getDefault();
                        SkippedActivity skippedActivity = this.activity;
                        skippedActivity.adapter = new LikedUsersAdapter(skippedActivity, skippedActivity.likedUsers, skippedActivity.newLayout, 1);
                        this.activity.visitorsList.setAdapter(this.activity.adapter);
                    } else if (result.getInt("success") == 2) {
                        this.activity.visitorsList.setVisibility(View.GONE);
                    }
                    this.activity.visitorsList.setOnScrollListener(new EmptyScrollListener(2));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
