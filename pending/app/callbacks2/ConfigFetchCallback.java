package app.callbacks2;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;

import configerrors.ConfigErrorInfo;
import configerrors.ConfigException;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import remoteconfig.ConfigCache;
import remoteconfig.ConfigSnapshot;
import remoteconfig.ConfigState;
import remoteconfig.RealtimeConfigClient;
import remoteconfig.RemoteConfigFetcher;

/**
 * One class serving several callbacks; action picks which target and argument types the casts in
 * then(Task) expect, and a wrong pairing fails with ClassCastException.
 */
public final class ConfigFetchCallback implements ErrorListener, SuccessContinuation, Continuation {
    public final int action;
    public final Object target;
    public final Object argument;

    public ConfigFetchCallback(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse response) {
        SelectPaymentForPurchasesActivity activity = (SelectPaymentForPurchasesActivity) this.target;
        Purchase purchase = (Purchase) this.argument;
        // Cleared first so the activity allows another payment attempt even when the error report
        // below throws.
        activity.paymentInProgress = false;
        ErrorInfo exception = response.errorInfo;
        if (exception != null) {
            int i = exception.statusCode;
            try {
                ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                // The status code is concatenated straight before the purchase text, e.g. 500 and
                // "{...}" become "500{...}"; the URL reported depends on whether purchaseType is
                // "amp".
                errorReporter.report(i + purchase.toString(), activity.purchaseType.equals("amp") ? "https://www.dating-app.example/api/google_payment_booster_sub/" : "https://www.dating-app.example/api/google_payment_messages_sub/", "Network");
            } catch (Exception unused) {
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        ConfigState configState = (ConfigState) this.target;
        ConfigSnapshot configSnapshot = (ConfigSnapshot) this.argument;
        Void result = (Void) obj;
        // The cache is replaced under the state's lock so readers never see a half-updated task,
        // and the same snapshot is returned to the chain.
        synchronized (configState) {
            configState.cachedTask = Tasks.forResult(configSnapshot);
        }
        return Tasks.forResult(configSnapshot);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        switch (this.action) {
            case 2:
                RemoteConfigFetcher remoteConfigFetcher = (RemoteConfigFetcher) this.target;
                Date date = (Date) this.argument;
                remoteConfigFetcher.getClass();
                // Status -1 with the fetch time marks success; 2 marks a ConfigException failure
                // and 1 any other failure. A failed task with a null exception leaves the stored
                // status unchanged.
                if (task.isSuccessful()) {
                    ConfigCache configCache = remoteConfigFetcher.configCache;
                    synchronized (configCache.lock) {
                        configCache.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        if (exception instanceof ConfigException) {
                            ConfigCache configCache2 = remoteConfigFetcher.configCache;
                            synchronized (configCache2.lock) {
                                configCache2.prefs.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            ConfigCache configCache3 = remoteConfigFetcher.configCache;
                            synchronized (configCache3.lock) {
                                configCache3.prefs.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // The original task is passed through unchanged so later continuations still see
                // its success or failure.
                return task;
            case 3:
                // Starts the backend fetch with a 0 ms minimum interval and the custom headers map
                // from argument.
                return ((RemoteConfigFetcher) this.target).fetchFromBackend(task, 0L, (HashMap) this.argument);
            default:
                RealtimeConfigClient realtimeConfigClient = (RealtimeConfigClient) this.target;
                Task task2 = (Task) this.argument;
                Clock clock = realtimeConfigClient.clock;
                InputStream inputStream = null;
                Integer num = null;
                InputStream errorStream = null;
                // i is a retry flag: 1 means back off and retry, 0 means stop and either report an
                // error or wait.
                int i = 1;
                int responseCode;
                // Left by a break only when the connection was opened without an I/O error.
                connected:
                {
                    IOException failure;
                    try {
                        try {
                            if (task2.isSuccessful()) {
                                realtimeConfigClient.httpConnection = (HttpURLConnection) task2.getResult();
                                InputStream connectionStream = realtimeConfigClient.httpConnection.getInputStream();
                                inputStream = connectionStream;
                                errorStream = realtimeConfigClient.httpConnection.getErrorStream();
                                responseCode = realtimeConfigClient.httpConnection.getResponseCode();
                                num = responseCode;
                                // Only a 200 response resets retries to 8, clears backoff and
                                // starts listening; other codes still reach cleanup with num set.
                                if (responseCode == 200) {
                                    synchronized (realtimeConfigClient) {
                                        realtimeConfigClient.retriesRemaining = 8;
                                    }
                                    realtimeConfigClient.metadataCache.setBackoff(0, ConfigCache.NO_BACKOFF);
                                    realtimeConfigClient.autoFetch = realtimeConfigClient.startAutoFetch(realtimeConfigClient.httpConnection);
                                    realtimeConfigClient.autoFetch.listenForNotifications();
                                }
                            } else {
                                // A failed connection task is turned into an IOException so it
                                // follows the same retry path as a stream failure.
                                throw new IOException(task2.getException());
                            }
                            break connected;
                        } catch (IOException e) {
                            failure = e;
                        }
                        // In the background retries are reset to 8 rather than counted down, and
                        // the failure is not logged.
                        if (realtimeConfigClient.inBackground) {
                            synchronized (realtimeConfigClient) {
                                realtimeConfigClient.retriesRemaining = 8;
                            }
                        } else {
                            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", failure);
                        }
                    } catch (Throwable th) {
                        realtimeConfigClient.closeStreams(inputStream, errorStream);
                        synchronized (realtimeConfigClient) {
                            realtimeConfigClient.connectionRunning = false;
                        }
                        // Retrying stops in the background or for a non-retryable status; a null
                        // num keeps i at 1, so the num.intValue() calls after i == 0 are only
                        // reached when num is set or the app is in the background.
                        if (realtimeConfigClient.inBackground || num != null && !RealtimeConfigClient.isStatusCodeRetryable(num)) {
                            i = 0;
                        }
                        if (i != 0) {
                            realtimeConfigClient.updateBackoffTime(new Date(clock.currentTimeMillis()));
                        }
                        if (i == 0 && num.intValue() != 200) {
                            String format3 = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num);
                            // A 403 swaps the generic text for a message parsed from the error
                            // stream.
                            if (num.intValue() == 403) {
                                format3 = RealtimeConfigClient.parseForbiddenErrorMessage(realtimeConfigClient.httpConnection.getErrorStream());
                            }
                            // The error info object is built but not kept; propagateErrors is
                            // called with no arguments.
                            new ConfigErrorInfo(num.intValue(), format3, 0);
                            realtimeConfigClient.propagateErrors();
                        } else {
                            realtimeConfigClient.retryWhenBackoffEnds();
                        }
                        throw th;
                    }
                    realtimeConfigClient.closeStreams(inputStream, errorStream);
                    synchronized (realtimeConfigClient) {
                        realtimeConfigClient.connectionRunning = false;
                    }
                    if (realtimeConfigClient.inBackground || num != null && !RealtimeConfigClient.isStatusCodeRetryable(num)) {
                        i = 0;
                    }
                    if (i != 0) {
                        realtimeConfigClient.updateBackoffTime(new Date(clock.currentTimeMillis()));
                    }
                    if (i == 0 && num.intValue() != 200) {
                        String format = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num);
                        if (num.intValue() == 403) {
                            format = RealtimeConfigClient.parseForbiddenErrorMessage(realtimeConfigClient.httpConnection.getErrorStream());
                        }
                        new ConfigErrorInfo(num.intValue(), format, 0);
                        realtimeConfigClient.propagateErrors();
                        // The connection and auto-fetch handle are cleared on every exit so the
                        // next attempt starts from a fresh connection.
                        realtimeConfigClient.httpConnection = null;
                        realtimeConfigClient.autoFetch = null;
                        return Tasks.forResult(null);
                    }
                    realtimeConfigClient.retryWhenBackoffEnds();
                    realtimeConfigClient.httpConnection = null;
                    realtimeConfigClient.autoFetch = null;
                    return Tasks.forResult(null);
                }
                realtimeConfigClient.closeStreams(inputStream, errorStream);
                synchronized (realtimeConfigClient) {
                    realtimeConfigClient.connectionRunning = false;
                }
                if (realtimeConfigClient.inBackground || num != null && !RealtimeConfigClient.isStatusCodeRetryable(num)) {
                    i = 0;
                }
                if (i != 0) {
                    realtimeConfigClient.updateBackoffTime(new Date(clock.currentTimeMillis()));
                }
                if (i == 0 && num.intValue() != 200) {
                    String format2 = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num);
                    if (num.intValue() == 403) {
                        format2 = RealtimeConfigClient.parseForbiddenErrorMessage(realtimeConfigClient.httpConnection.getErrorStream());
                    }
                    new ConfigErrorInfo(num.intValue(), format2, 0);
                    realtimeConfigClient.propagateErrors();
                } else {
                    realtimeConfigClient.retryWhenBackoffEnds();
                }
                realtimeConfigClient.httpConnection = null;
                realtimeConfigClient.autoFetch = null;
                return Tasks.forResult(null);
        }
    }
}
