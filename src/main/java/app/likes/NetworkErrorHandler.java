/*
 * Reacts to a failed request made for a LikedUsersAdapter row. If the error carries an inner
 * response object, a code of 503 opens the maintenance popup, and any other code goes to
 * ErrorReporter with a request path and the label Network. If there is no inner object, nothing
 * happens. The mode chosen at construction only selects the reported path: mode 0 uses the stored
 * like path, mode 1 the stored dislike path, and any other value a fixed skips path.
 */
package app.likes;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.utils.ErrorReporter;

public final class NetworkErrorHandler implements network.ErrorListener {
    /**
     * The mode is not checked; every value other than 0 and 1 takes the default branch.
     */
    public NetworkErrorHandler(LikedUsersAdapter likedUsersAdapter, int i) {
        this.mode = i;
        this.owner = likedUsersAdapter;
    }

    @Override
    public final void onErrorResponse(network.ApiResponse error) {
        switch (this.mode) {
            case 0: {
                Context context = this.owner.context;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    if (statusCode == 503) {
                        // A failed launch is swallowed so it does not escape the error callback.
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // The path comes from the MyPref key like_send_path, with the built-in
                        // path as fallback. The code is sent as a decimal string, so 500 becomes
                        // "500".
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode),
                                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                .getString("like_send_path", "https://www.service.example/api/like/"), "Network");
                    }
                }
                return;
            }

            case 1: {
                Context context = this.owner.context;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // Same as mode 0, but the path comes from the dislike_send_path key.
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode),
                                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                .getString("dislike_send_path", "https://www.service.example/api/dislike/"), "Network");
                    }
                }
                return;
            }

            default: {
                Context context = this.owner.context;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // This branch reports a fixed path and reads no preference.
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode), "https://www.service.example/api/skips/", "Network");
                    }
                }
                return;
            }
        }
    }

    public final LikedUsersAdapter owner;
    public final int mode;
}
