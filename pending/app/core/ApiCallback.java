/*
 * One class serves several unrelated roles, and each constructor sets up one of them by filling
 * the four public fields with different types. As a stream stage it maps upstream items with a
 * Mapper and forwards them to a downstream Subscriber. As an HTTP callback it reads error bodies
 * and retries a profile request once. It also builds a custom tabs view intent, resolves the
 * messaging auto-init flag lazily, and caches a token kept in preferences. Every method casts the
 * fields to the types its role expects, so it may only be called on an instance built for that
 * role. The finished field means something different in each role: terminal, retry allowed,
 * instant apps, resolved, or cached.
 */
package app.core;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.truecaller.android.sdk.common.models.TrueProfile;

import app.billing.BillingParamsBuilder;
import signing.RequestSigner;
import app.buffer.BoundedBuffer;
import network.ApiResponse;
import app.cache.CacheEntry;
import app.customtabs.BackgroundInteraction;
import app.customtabs.CustomTabsSessionInfo;
import app.customtabs.SessionBinder;
import app.functions.Mapper;
import app.holders.KeyHolder;
import app.http.Call;
import app.http.Callback;
import app.http.Response;
import app.keys.KeyManager;
import app.login.FacebookLoginCallback;
import prefs.PrefsProvider;
import app.profile.ProfileApi;
import app.provider.config.FirebaseApp;
import app.reactive.Subscriber;
import app.source.StreamSource;
import app.streams.Subscription;
import app.subscriptions.SubscriptionHelper;
import app.types.Classes;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class ApiCallback implements Subscriber, Subscription, Callback {
    public Object payload;
    public boolean finished;
    public Object source;
    public Object state;

    /**
     * Starts with finished false and source null; source must be given a Mapper before onNext can
     * run.
     */
    public ApiCallback(Object payload, CacheEntry value) {
        this.finished = false;
        this.payload = payload;
        this.state = value;
        this.source = null;
    }

    /**
     * checkNotEmpty throws on a null or empty key, so getStoredToken and storeToken always have a
     * key to use; finished stays false, so the first read goes to preferences.
     */
    public ApiCallback(StepClickListener stepClickListener, String string) {
        this.source = stepClickListener;
        Preconditions.checkNotEmpty(string);
        this.payload = string;
    }

    public ApiCallback(ApiResponse apiResponse) {
        this.finished = false;
        this.payload = null;
        this.state = null;
        this.source = apiResponse;
    }

    /**
     * The direct flag picks the buffer capacity, 8192 rather than 1024, and is also kept in
     * finished; the buffer reference starts unmarked and the atomic state starts empty.
     */
    public ApiCallback(StreamSource source, boolean direct) {
        this.source = source;
        this.state = new AtomicReference(null);
        this.finished = direct;
        BoundedBuffer buffer = new BoundedBuffer(direct ? 8192 : 1024);
        this.payload = new AtomicMarkableReference(buffer, false);
    }

    public static BillingParamsBuilder createBillingParams() {
        final BillingParamsBuilder builder = new BillingParamsBuilder(5);
        builder.listener = new CompletePaymentInsetsListener(3);
        return builder;
    }

    public ApiCallback(final int n) {
    }

    /**
     * With session info, the intent is aimed at the session's package and carries its binder;
     * finished set to true ends up as the instant apps extra when the intent is built.
     */
    public ApiCallback(final CustomTabsSessionInfo customTabsSessionInfo) {
        this.payload = new Intent("android.intent.action.VIEW");
        this.state = new FacebookLoginCallback(1);
        this.finished = true;
        if (customTabsSessionInfo != null) {
            ((Intent) this.payload).setPackage(customTabsSessionInfo.context.getPackageName());
            final SessionBinder binder = customTabsSessionInfo.binder;
            final Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", binder);
            ((Intent) this.payload).putExtras(bundle);
        }
    }

    /**
     * Without a session, buildCustomTabIntent later adds a session extra holding a null binder.
     */
    public ApiCallback() {
        this.payload = new Intent("android.intent.action.VIEW");
        this.state = new FacebookLoginCallback(1);
        this.finished = true;
    }

    @Override
    public void onSubscribe(final Subscription s) {
        // validate turns away a second subscription, so only the first is stored; downstream
        // receives this object, so its cancel and request calls reach the stored upstream.
        if (!SubscriptionHelper.validate((Subscription) this.state, s)) {
            return;
        }
        this.state = s;
        ((Subscriber) this.payload).onSubscribe(this);
    }

    // Stored preference wins; otherwise the manifest meta-data flag, if present.
    public Boolean readAutoInitFlag() {
        // ensureNotDeleted comes first so that a deleted app fails before its context is read;
        // flag 128 is GET_META_DATA, which makes metaData available.
        final FirebaseApp app = ((FirebaseMessaging) this.source).a;
        app.ensureNotDeleted();
        final Context context = app.applicationContext;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false);
        }
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    final Bundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
            // Null means neither the preference nor the meta-data sets the flag; isAutoInitEnabled
            // then falls back to the app default.
            return null;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // Only error bodies are handled; a successful response is ignored here.
        if (response.errorBody != null) {
            String message;
            try {
                // The message comes from a string "message" entry, otherwise from the first
                // element of the "errors" list if that element is a string, otherwise it is
                // "Unknown error". For example, {"errors":["internal service error"]} yields that
                // text and so triggers the retry below.
                final Map map = new Gson().fromJson(response.errorBody.n(), TypeToken.get(Map.class));
                final Map map2 = Classes.of(Map.class).cast(map);
                if (map2 != null) {
                    if (map2.containsKey("message")) {
                        final Object value = map2.get("message");
                        if (value instanceof String) {
                            message = (String) value;
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        Object value2;
                        Object first;
                        if (map2.containsKey("errors") && (value2 = map2.get("errors")) instanceof List
                                && !((List) value2).isEmpty() && (first = ((List) value2).get(0)) instanceof String) {
                            message = (String) first;
                        } else {
                            message = "Unknown error";
                        }
                    }
                } else {
                    message = "Unknown error";
                }
            } catch (JsonSyntaxException | JsonIOException ex) {
                message = "Unknown error";
            }
            // Retries the profile request once when the server reports an internal error.
            if (this.finished && "internal service error".equals(message)) {
                // finished is cleared before the request is sent again, so a second identical
                // failure does not retry; passing this as the callback brings the new reply back
                // to this method.
                this.finished = false;
                final ProfileApi api = ((ProfileApi) this.source);
                final String token = (String) this.payload;
                api.service.fetchProfile("Bearer " + token, (TrueProfile) this.state).enqueue(this);
            }
        }
    }

    @Override
    public void onNext(final Object o) {
        // Once the stream has completed or failed, any further items are dropped.
        if (this.finished) {
            return;
        }
        Object apply;
        try {
            // A mapper that throws or returns null is handled like a failure: the error is logged,
            // upstream is cancelled, and onError delivers one terminal signal.
            apply = ((Mapper) this.source).apply(o);
            Objects.requireNonNull(apply, "The mapper function returned a null value.");
        } catch (Throwable logError) {
            PrefsProvider.logError(logError);
            ((Subscription) this.state).cancel();
            onError(logError);
            return;
        }
        ((Subscriber) this.payload).onNext(apply);
    }

    @Override
    public void cancel() {
        ((Subscription) this.state).cancel();
    }

    @Override
    public void request(final long n) {
        ((Subscription) this.state).request(n);
    }

    public void hideTitle() {
        ((Intent) this.payload).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
    }

    /**
     * ORing with 0xFF000000 makes the color fully opaque; for example, 0x3366CC becomes
     * 0xFF3366CC.
     */
    public void setToolbarColor(final int n) {
        ((FacebookLoginCallback) this.state).toolbarColor = (0xFF000000 | n);
    }

    public RequestSigner buildCustomTabIntent() {
        String languageTag = null;
        // Ensures the session extra is always present, using a null binder when no session was
        // given.
        if (!((Intent) this.payload).hasExtra("android.support.customtabs.extra.SESSION")) {
            final Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            ((Intent) this.payload).putExtras(bundle);
        }
        ((Intent) this.payload).putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.finished);
        // The toolbar color extra is added only when setToolbarColor has been called.
        final Integer toolbarColor = (Integer) ((FacebookLoginCallback) this.state).toolbarColor;
        final Bundle bundle2 = new Bundle();
        if (toolbarColor != null) {
            bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", (int) toolbarColor);
        }
        ((Intent) this.payload).putExtras(bundle2);
        ((Intent) this.payload).putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        int sdk_INT = Build.VERSION.SDK_INT;
        // Accept-Language is taken from the first adjusted default locale; a header that is
        // already present is left unchanged, and an empty list adds nothing.
        final LocaleList adjustedDefault = LocaleList.getAdjustedDefault();
        if (adjustedDefault.size() > 0) {
            languageTag = adjustedDefault.get(0).toLanguageTag();
        }
        if (!TextUtils.isEmpty(languageTag)) {
            Bundle headers;
            if (((Intent) this.payload).hasExtra("com.android.browser.headers")) {
                headers = ((Intent) this.payload).getBundleExtra("com.android.browser.headers");
            } else {
                headers = new Bundle();
            }
            if (!headers.containsKey("Accept-Language")) {
                headers.putString("Accept-Language", languageTag);
                ((Intent) this.payload).putExtra("com.android.browser.headers", headers);
            }
        }
        // ActivityOptions are created lazily on API 34 and above and shared by both version
        // blocks; on older versions source stays null and no options bundle is passed.
        if (sdk_INT >= 34) {
            if (this.source == null) {
                this.source = ActivityOptions.makeBasic();
            }
            androidx.core.widget.m_2.k((ActivityOptions) this.source);
        }
        if (sdk_INT >= 36) {
            if (this.source == null) {
                this.source = ActivityOptions.makeBasic();
            }
            // Background interaction stays enabled unless the intent carries the disable extra set
            // to true.
            BackgroundInteraction.setEnabled((ActivityOptions) this.source, !((Intent) this.payload).getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false));
        }
        return new RequestSigner((Intent) this.payload, (this.source != null) ? ((ActivityOptions) this.source).toBundle() : null, 18, false);
    }

    @Override
    public void onError(final Throwable t) {
        // An error that arrives after the terminal signal goes to the global handler rather than
        // downstream, so the subscriber sees at most one terminal event.
        if (this.finished) {
            androidx.room.u0_2.u(t);
            return;
        }
        this.finished = true;
        ((Subscriber) this.payload).onError(t);
    }

    @Override
    public void onComplete() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        ((Subscriber) this.payload).onComplete();
    }

    /**
     * Resolution runs once; finished is set even when the flag is null, so the lookup and the key
     * registration are not repeated.
     */
    public synchronized void resolveAutoInit() {
        if (this.finished) {
            return;
        }
        this.state = this.readAutoInitFlag();
        if (this.state == null) {
            final com.facebook.login.widget.a_2 keyCallback = new com.facebook.login.widget.a_2(5);
            final KeyManager keyManager = (KeyManager) ((KeyHolder) this.payload);
            keyManager.register(keyManager.keyId, keyCallback);
        }
        this.finished = true;
    }

    /**
     * Example: with no stored preference and no manifest key, state is null and the result is the
     * app's data collection default; a stored false wins over a manifest true.
     */
    public synchronized boolean isAutoInitEnabled() {
        this.resolveAutoInit();
        final Boolean b = (Boolean) this.state;
        boolean enabled;
        if (b != null) {
            enabled = b;
        } else {
            enabled = ((FirebaseMessaging) this.source).a.isDataCollectionDefaultEnabled();
        }
        return enabled;
    }

    public String getStoredToken() {
        // The first call reads preferences and caches the result, even a null one, so a value
        // written by other code afterwards is not seen.
        if (!this.finished) {
            this.finished = true;
            this.state = ((StepClickListener) this.source).showLikeBox().getString((String) this.payload, null);
        }
        return (String) this.state;
    }

    /**
     * apply writes asynchronously, but the cache is updated at once, so getStoredToken returns the
     * new value straight away.
     */
    public void storeToken(final String s) {
        final SharedPreferences.Editor edit = ((StepClickListener) this.source).showLikeBox().edit();
        edit.putString((String) this.payload, s);
        edit.apply();
        this.state = s;
    }
}
