package app.tasks3;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.anim.FrameScheduler;
import app.anim.MotionState;
import app.anim.ScaleChangeListener;
import app.anim.SpringMotion;
import app.anim.SpringParams;
import app.callback.CallbackDispatcher;
import app.callbacks2.ActionClickListener;
import app.callbacks2.AmplifierVisitorsClickListener;
import app.callbacks2.BuyMoreMessagesClickListener;
import app.callbacks2.FragmentClickListener3;
import app.callbacks2.InboxFragment2;
import app.callbacks2.LikedClick;
import app.callbacks2.OnlineUsersFragment;
import app.callbacks2.ScrollListener;
import app.collection.SimpleMap;
import androidx.core.content.ContextCompat;
import app.core.ConfigHolder;
import app.emoji.FontRequestWorker;
import app.events.EventSource;
import app.fontcompat.TypefaceImpl;
import app.fontdata.FontResult;
import app.frame.FrameCallbackAdapter;
import app.io.FileMapper;
import app.loading.LoaderCallback;
import app.metadata.SessionUserData;
import app.provider.config.ConfigLoader;
import app.provider.config.ConfigRequest;
import app.response.EventLoader;
import app.runtime.ActionTask;
import app.runtime.FrameProvider;
import app.scanner.BarcodeViewHelper;
import app.scanner.CredentialsManager;
import app.state.StateController;
import app.trace.TraceState;
import app.transition.CitySyncErrorListener;
import app.transition.SceneTransition;
import app.transition.SeekEndListener;
import app.transition.SeekState;
import app.transition.TransitionNode;
import app.typeface.TypefaceHelper;

import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.google.android.gms.internal.auth_api_phone.zzam;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.journeyapps.barcodescanner.BarcodeView;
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

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    // Loads the emoji font and builds its metadata, reporting the outcome to the worker's callback.
    private void loadEmojiMetadata() {
        FontRequestWorker worker = (FontRequestWorker) this.target;
        // Nothing is fetched if no callback is waiting.
        synchronized (worker.lock) {
            if (worker.callback == null) {
                return;
            }
        }
        try {
            FontResult font = worker.fetchFont();
            int resultCode = font.resultCode;
            // A result code of 2 still falls through to the not-OK exception below. Any nonzero
            // code ends in onFailed.
            if (resultCode == 2) {
                synchronized (worker.lock) {
                    // empty: only acquires and releases the lock
                }
            }
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            com.google.firebase.messaging.s_2 metadataRepo;
            try {
                int traceState = TraceState.level;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = worker.context;
                FontResult[] fonts = new FontResult[]{font};
                TypefaceImpl typefaceImpl = TypefaceHelper.impl;
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceHelper.impl.createFromFonts(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FileMapper.mapFile(worker.context, font.uri);
                // Either a missing buffer or a missing typeface fails the whole load through the
                // catch below.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new com.google.firebase.messaging.s_2(typeface,
                            android.support.v4.media.session.b_2.p(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was loading. cleanUp runs on both the success path and the failure path.
            synchronized (worker.lock) {
                LoaderCallback callback = worker.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            worker.cleanUp();
        } catch (Throwable throwable) {
            synchronized (worker.lock) {
                LoaderCallback callback = worker.callback;
                if (callback != null) {
                    callback.onFailed(throwable);
                }
            }
            worker.cleanUp();
        }
    }

    @Override
    public final void run() {
        // Each kind selects one deferred action on the target. The target's runtime type must
        // match the kind, or the cast throws ClassCastException. A kind that matches no case falls
        // through to the code after the switch.
        switch (this.kind) {
            case 0: {
                SessionUserData userData = (SessionUserData) this.target;
                boolean changed;
                String reference;
                // The mark and the reference are read and cleared under one lock. This ensures
                // only one run writes a given change; a run that finds the mark clear writes
                // nothing.
                synchronized ((AtomicMarkableReference) userData.userIdRef) {
                    if (((AtomicMarkableReference) userData.userIdRef).isMarked()) {
                        reference = (String) ((AtomicMarkableReference) userData.userIdRef).getReference();
                        ((AtomicMarkableReference) userData.userIdRef).set(reference, false);
                        changed = true;
                    } else {
                        changed = false;
                        reference = null;
                    }
                }
                // The write happens outside the lock, so the store is never called while the
                // reference is held.
                if (changed) {
                    ((BankHolder) userData.store).writeReference((String) userData.sessionId, reference);
                }
                return;
            }
            case 1: {
                ConfigHolder configHolder = (ConfigHolder) this.target;
                ((AtomicReference) configHolder.state).set(null);
                Map map;
                synchronized (configHolder) {
                    if (((AtomicMarkableReference) configHolder.payload).isMarked()) {
                        BounceInterpolator2 bounceInterpolator2 = (BounceInterpolator2) ((AtomicMarkableReference) configHolder.payload).getReference();
                        // The entries are copied under their own lock into an unmodifiable map.
                        // The write below then sees a fixed snapshot even if entries change
                        // afterwards.
                        synchronized (bounceInterpolator2) {
                            map = Collections.unmodifiableMap(new HashMap<>(bounceInterpolator2.entries));
                        }
                        AtomicMarkableReference payload = (AtomicMarkableReference) configHolder.payload;
                        // The mark is cleared after the copy, so changes made after this point set
                        // it again and are written by a later run.
                        payload.set((BounceInterpolator2) payload.getReference(), false);
                    } else {
                        map = null;
                    }
                }
                if (map != null) {
                    SessionUserData source = (SessionUserData) configHolder.source;
                    ((BankHolder) source.store).writeValues((String) source.sessionId, map, configHolder.finished);
                }
                return;
            }
            case 2: {
                ((StateController) this.target).update(true);
                return;
            }
            case 3: {
                com.google.firebase.messaging.s_2 metadataRepo = (com.google.firebase.messaging.s_2) this.target;
                EventSource eventSource = (EventSource) metadataRepo.d;
                CallbackDispatcher dispatcher = new CallbackDispatcher(metadataRepo, 2);
                ((EventLoader) eventSource).enqueue(dispatcher);
                return;
            }
            case 4: {
                // advances every registered spring animation by one frame
                FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) this.target).dispatcher.handler;
                // Two clock readings are taken here. uptimeMillis drives the spring steps, while
                // frameTime is used only to compare against start delays.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList animations = scheduler.animations;
                long frameTime = SystemClock.uptimeMillis();
                for (int i = 0; i < animations.size(); ++i) {
                    SpringMotion motion = (SpringMotion) animations.get(i);
                    if (motion == null) continue;
                    SimpleMap delays = scheduler.delays;
                    Long startTime = (Long) delays.get(motion);
                    if (startTime != null) {
                        // A motion with a start delay is skipped until its delay has passed. The
                        // delay entry is then dropped, so later frames do not check it again.
                        if (startTime >= frameTime) continue;
                        delays.remove(motion);
                    }
                    long lastFrameTime = motion.lastFrameTime;
                    // A lastFrameTime of 0 marks the first frame after a start. That frame only
                    // records the time and publishes the current value, because there is no
                    // earlier frame to measure elapsed time from.
                    if (lastFrameTime == 0L) {
                        motion.lastFrameTime = uptimeMillis;
                        motion.applyValue(motion.value);
                        continue;
                    }
                    motion.lastFrameTime = uptimeMillis;
                    float durationScale = SpringMotion.getScheduler().durationScale;
                    // A zero duration scale means animations are turned off, so the elapsed time
                    // becomes Integer.MAX_VALUE and the spring jumps straight to rest. Otherwise
                    // the elapsed time is stretched by the scale: 16 ms at a scale of 0.5 advances
                    // the spring by 32 ms.
                    long deltaT = durationScale == 0.0f ? Integer.MAX_VALUE : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                    boolean finished;
                    // An end request skips the physics for this frame. Any queued target is
                    // adopted first, so the motion ends on the newest target and not on the old
                    // one.
                    if (motion.endRequested) {
                        float pendingPosition = motion.pendingPosition;
                        if (pendingPosition != Float.MAX_VALUE) {
                            motion.spring.finalPosition = pendingPosition;
                            motion.pendingPosition = Float.MAX_VALUE;
                        }
                        motion.value = (float) motion.spring.finalPosition;
                        motion.velocity = 0.0f;
                        motion.endRequested = false;
                        finished = true;
                    } else {
                        if (motion.pendingPosition != Float.MAX_VALUE) {
                            SpringParams spring = motion.spring;
                            double value = motion.value;
                            float velocity = motion.velocity;
                            // A target change queued since the last frame is applied halfway
                            // through the step. The spring first runs half the elapsed time toward
                            // the old target, then the other half toward the new one, so the
                            // motion does not jump when the target moves. With an odd delta, such
                            // as 17 ms, both halves are 8 ms, and 1 ms is dropped.
                            long halfDelta = deltaT / 2L;
                            MotionState halfState = spring.advance(value, velocity, halfDelta);
                            SpringParams nextSpring = motion.spring;
                            nextSpring.finalPosition = motion.pendingPosition;
                            motion.pendingPosition = Float.MAX_VALUE;
                            MotionState endState = nextSpring.advance(halfState.value, halfState.velocity, halfDelta);
                            motion.value = endState.value;
                            motion.velocity = endState.velocity;
                        } else {
                            MotionState state = motion.spring.advance(motion.value, motion.velocity, deltaT);
                            motion.value = state.value;
                            motion.velocity = state.velocity;
                        }
                        // The value is clamped to [minValue, maxValue] before the rest test. This
                        // lets a spring that overshoots past a bound still settle and finish.
                        float clampedValue = motion.value = Math.min(motion.value = Math.max(motion.value, motion.minValue), motion.maxValue);
                        float velocity = motion.velocity;
                        SpringParams spring = motion.spring;
                        // The spring finishes only when both the speed and the distance to the
                        // target are below their thresholds. It then snaps exactly onto the final
                        // position with zero velocity.
                        if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(clampedValue - (float) spring.finalPosition) < spring.valueThreshold)) {
                            finished = false;
                        } else {
                            motion.value = (float) motion.spring.finalPosition;
                            motion.velocity = 0.0f;
                            finished = true;
                        }
                    }
                    motion.applyValue(motion.value = Math.max(motion.value = Math.min(motion.value, motion.maxValue), motion.minValue));
                    if (finished) {
                        ArrayList endListeners = motion.endListeners;
                        motion.running = false;
                        FrameScheduler handler = SpringMotion.getScheduler();
                        handler.delays.remove(motion);
                        ArrayList handlerAnimations = handler.animations;
                        // The finished motion is set to null in the list and not removed from it.
                        // Removing it would shift the indices of the loop that is still walking
                        // the list. The nulls are swept out after the loop, when listDirty is set.
                        int index = handlerAnimations.indexOf(motion);
                        if (index >= 0) {
                            handlerAnimations.set(index, null);
                            handler.listDirty = true;
                        }
                        motion.lastFrameTime = 0L;
                        motion.startValueSet = false;
                        // End listeners are visited by index, and null entries are skipped. The
                        // nulls are pruned in a second pass from the back, so a listener that
                        // clears its own slot while being notified does not upset the iteration.
                        for (int j = 0; j < endListeners.size(); ++j) {
                            if (endListeners.get(j) == null) continue;
                            SeekEndListener endListener = (SeekEndListener) endListeners.get(j);
                            float endValue = motion.value;
                            SeekState seekState = endListener.state;
                            CitySyncErrorListener notification = CitySyncErrorListener.DEFAULT;
                            SceneTransition transition = seekState.transition;
                            // An end value below 1 means the seek ended short of the end. The
                            // transition is then moved to its total duration, and the root's
                            // parent is detached while the play times are reset. The saved parent
                            // is notified only after the pending work has been cleared. A value of
                            // 1 or more just notifies the transition's own listeners.
                            if (endValue < 1.0f) {
                                long totalDuration = transition.totalDuration;
                                TransitionNode root = transition.getRoot(0);
                                TransitionNode parent = root.parent;
                                root.parent = null;
                                transition.setPlayTimes(-1L, seekState.playTime);
                                transition.setPlayTimes(totalDuration, -1L);
                                seekState.playTime = totalDuration;
                                androidx.fragment.app.l_2 onEnd = seekState.onEnd;
                                if (onEnd != null) {
                                    onEnd.run();
                                }
                                transition.pending.clear();
                                if (parent != null) {
                                    parent.notifyListeners(parent, notification, true);
                                }
                            } else {
                                transition.notifyListeners(transition, notification, false);
                            }
                        }
                        for (int j = endListeners.size() - 1; j >= 0; --j) {
                            if (endListeners.get(j) != null) continue;
                            endListeners.remove(j);
                        }
                    }
                }
                if (scheduler.listDirty) {
                    for (int i = animations.size() - 1; i >= 0; --i) {
                        if (animations.get(i) != null) continue;
                        animations.remove(i);
                    }
                    // Once no animation remains, the duration-scale listener is unregistered. That
                    // listener API exists only from API 33, hence the version check.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ActionTask scaleListenerHolder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) scaleListenerHolder.listener);
                        scaleListenerHolder.listener = null;
                    }
                    scheduler.listDirty = false;
                }
                // A new frame callback is posted only while animations remain, so the loop stops
                // on its own when the last one finishes.
                if (animations.size() > 0) {
                    FrameProvider frameProvider = scheduler.frameProvider;
                    TaskRunnable frameTask = scheduler.frameTask;
                    ((Choreographer) frameProvider.choreographer).postFrameCallback(new FrameCallbackAdapter(frameTask));
                }
                return;
            }
            case 5: {
                loadEmojiMetadata();
                return;
            }
            case 6: {
                ((ViewObserver) this.target).onGlobalLayout();
                return;
            }
            case 7: {
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            }
            case 8: {
                BarcodeViewHelper.update((BarcodeView) ((CredentialsManager) this.target).barcodeView);
                return;
            }
            case 9: {
                ConfigLoader configLoader = ((ConfigRequest) this.target).loader;
                // The loading flag is cleared before load() is called, so the load is not treated
                // as already in progress.
                configLoader.loading = false;
                configLoader.load();
                return;
            }
            case 10: {
                AmplifierActivity amplifierActivity = (AmplifierActivity) this.target;
                int defaultFlag = AmplifierActivity.defaultFlag;
                try {
                    // The packages array must hold at least three entries. A shorter array throws,
                    // and the catch then returns before the layout is made visible.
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
                    boolean showDisplayText = true;
                    // Outside India, store prices from the SKU details replace the server's
                    // display text, but only when the version code starts with "19". Otherwise the
                    // server text is shown.
                    if (!amplifierActivity.country.trim().equalsIgnoreCase("india")) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = amplifierActivity.getPackageManager().getPackageInfo(amplifierActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                            // ignored; a missing package info ends the update below
                        }
                        if (Integer.toString(packageInfo.versionCode).startsWith("19")) {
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
                    if (showDisplayText) {
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt1)).setText(jSONObject.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt2)).setText(jSONObject2.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt3)).setText(jSONObject3.getString("display_text"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt1_per_cost)).setText(jSONObject.getString("display_text_per_amp"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt2_per_cost)).setText(jSONObject2.getString("display_text_per_amp"));
                        ((TextView) amplifierActivity.findViewById(R.id.boost_amt3_per_cost)).setText(jSONObject3.getString("display_text_per_amp"));
                    }
                } catch (Exception exception) {
                    return;
                }
                try {
                    // 0 is View.VISIBLE and 8 is View.GONE. This reveals the packs and hides the
                    // progress indicator.
                    amplifierActivity.findViewById(R.id.boost_pack_main_layout).setVisibility(0);
                    amplifierActivity.findViewById(R.id.root_layout).setVisibility(0);
                    amplifierActivity.findViewById(R.id.amplifier_progress).setVisibility(8);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 11: {
                AmplifierVisitorsActivity amplifierVisitorsActivity = (AmplifierVisitorsActivity) this.target;
                int defaultFlag = AmplifierVisitorsActivity.defaultFlag;
                try {
                    amplifierVisitorsActivity.findViewById(R.id.ic_nav_menu).setOnClickListener(new AmplifierVisitorsClickListener(amplifierVisitorsActivity, 0));
                    amplifierVisitorsActivity.anchorView = LayoutInflater.from(amplifierVisitorsActivity).inflate(R.layout.old_inb_list_footer, null);
                    amplifierVisitorsActivity.visitorsList.addFooterView(amplifierVisitorsActivity.anchorView);
                    amplifierVisitorsActivity.loadVisitors();
                    amplifierVisitorsActivity.visitorsList.setOnScrollListener(new ScrollListener(amplifierVisitorsActivity, 0));
                    return;
                } catch (Exception exception) {
                    // ignored
                }
                return;
            }
            case 12: {
                BuyMoreMessagesActivity buyMoreMessagesActivity = (BuyMoreMessagesActivity) ((ActionTask) this.target).owner;
                int defaultCode = BuyMoreMessagesActivity.DEFAULT_CODE;
                try {
                    // At least three packages are needed here too. On any failure the views stay
                    // hidden behind the progress indicator.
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
                    if (!buyMoreMessagesActivity.mobileInfo.trim().equalsIgnoreCase("india")) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = buyMoreMessagesActivity.getPackageManager().getPackageInfo(buyMoreMessagesActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                            // ignored; a missing package info ends the update below
                        }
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
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack1).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 0));
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack2).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 1));
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack3).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 2));
                    buyMoreMessagesActivity.findViewById(R.id.continue_btn).setOnClickListener(new BuyMoreMessagesClickListener(buyMoreMessagesActivity, 3));
                    // Pack 2 is selected by default with a simulated click, after all the
                    // listeners are attached.
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_pack2).performClick();
                    buyMoreMessagesActivity.findViewById(R.id.root_layout).setVisibility(0);
                    buyMoreMessagesActivity.findViewById(R.id.get_msg_progress).setVisibility(8);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 13: {
                EnterOTPPopup enterOTPPopup = (EnterOTPPopup) this.target;
                int defaultValue = EnterOTPPopup.DEFAULT_VALUE;
                try {
                    new zzam(enterOTPPopup).startSmsRetriever();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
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
            case 15: {
                MyPhotosActivity myPhotosActivity = (MyPhotosActivity) this.target;
                int startIndex = MyPhotosActivity.START_INDEX;
                myPhotosActivity.findViewById(R.id.qmatch_progress).setVisibility(0);
                myPhotosActivity.findViewById(R.id.progress_percent).setVisibility(0);
                ((TextView) myPhotosActivity.findViewById(R.id.progress_percent)).setText("0%");
                myPhotosActivity.findViewById(R.id.root).setVisibility(8);
                myPhotosActivity.findViewById(R.id.my_photo_wrap).setVisibility(8);
                try {
                    myPhotosActivity.currentIndex = -1;
                    myPhotosActivity.uploadTotal = 1;
                    myPhotosActivity.uploadDone = 0;
                    // A missing "imagepath" extra throws and takes the failure path.
                    myPhotosActivity.processSelectedImage(myPhotosActivity.getIntent().getExtras().getString("imagepath"));
                    return;
                } catch (Exception exception) {
                    try {
                        Toast.makeText(myPhotosActivity, "Image can't be uploaded. Please try again", 1).show();
                        myPhotosActivity.fetchMyPhotos(false);
                        return;
                    } catch (Exception exception2) {
                        return;
                    }
                }
            }
            case 16: {
                MyPreferencesActivity myPreferencesActivity = (MyPreferencesActivity) this.target;
                int noValue = MyPreferencesActivity.NO_VALUE;
                try {
                    myPreferencesActivity.findViewById(R.id.account_progress).setVisibility(8);
                    myPreferencesActivity.findViewById(R.id.account_root).setVisibility(0);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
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
            case 18: {
                NewLikesShowProfileActivity newLikesShowProfileActivity = (NewLikesShowProfileActivity) this.target;
                int noFlags = NewLikesShowProfileActivity.NO_FLAGS;
                try {
                    ((ViewPager) newLikesShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(newLikesShowProfileActivity.profile.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException jSONException) {
                    // ignored
                }
                ((ViewPager) newLikesShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            }
            case 19: {
                InboxFragment2 inboxFragment = (InboxFragment2) this.target;
                try {
                    // All receivers are registered before the list is built. If any step throws,
                    // the remaining setup is skipped without a message.
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.mutualReceiver, new IntentFilter("com.talvomex"), 4);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.suggestReceiver, new IntentFilter("match-intent"), 4);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.requestReceiver, new IntentFilter("deeplink-getcount"), 4);
                    ContextCompat.registerReceiver(inboxFragment.getActivity(), inboxFragment.messageReceiver, new IntentFilter("count_update"), 4);
                    inboxFragment.inboxView.findViewById(R.id.msg_play_button).setOnClickListener(new FragmentClickListener3(inboxFragment, 3));
                    inboxFragment.inboxView.findViewById(R.id.cnts_play_button).setOnClickListener(new FragmentClickListener3(inboxFragment, 4));
                    StorageManager.prepare();
                    inboxFragment.headerView = LayoutInflater.from(inboxFragment.getActivity()).inflate(R.layout.old_messages_list, null);
                    inboxFragment.bindTabs(inboxFragment.headerView, inboxFragment.inboxView.findViewById(R.id.messages_layout));
                    inboxFragment.messageList.addHeaderView(inboxFragment.headerView);
                    inboxFragment.dropdownView = LayoutInflater.from(inboxFragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    inboxFragment.messageList.addFooterView(inboxFragment.dropdownView);
                    // The lists are created empty before loadMessageList, which fills them.
                    inboxFragment.messages = new ArrayList<>();
                    inboxFragment.requests = new ArrayList<>();
                    inboxFragment.suggestions = new ArrayList<>();
                    inboxFragment.mutualList = new ArrayList<>();
                    inboxFragment.loadMessageList();
                    inboxFragment.headerExpanded = true;
                    ((TextView) inboxFragment.headerView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) inboxFragment.inboxView.findViewById(R.id.messages_layout).findViewById(R.id.title_txt)).setText("All Messages");
                    // The VPN-aware inbox load is skipped when the fragment was opened through a
                    // deep link.
                    if (!inboxFragment.getArguments().getBoolean("deeplink")) {
                        inboxFragment.loadInboxWithVpnStatus();
                    }
                    inboxFragment.messageList.setOnScrollListener(new ScrollListener(inboxFragment, 7));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 20: {
                NewMyPreferencesActivity newMyPreferencesActivity = (NewMyPreferencesActivity) this.target;
                int noValue = NewMyPreferencesActivity.NO_VALUE;
                try {
                    newMyPreferencesActivity.findViewById(R.id.account_progress).setVisibility(8);
                    newMyPreferencesActivity.findViewById(R.id.account_root).setVisibility(0);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 21: {
                OnlineUsersFragment onlineUsersFragment = (OnlineUsersFragment) this.target;
                try {
                    onlineUsersFragment.prefs = onlineUsersFragment.getActivity().getSharedPreferences("MyPref", 0);
                    ContextCompat.registerReceiver(onlineUsersFragment.getActivity(), onlineUsersFragment.bottomSheetReceiver, new IntentFilter("bottom_sheet"), 4);
                    onlineUsersFragment.rootView.findViewById(R.id.sorting_btn).setOnClickListener(new ActionClickListener(onlineUsersFragment, 1));
                    // The count badge is hidden when the total is 0 or less. A limit of -1 means
                    // no cap. Otherwise a total of 12 with a limit of 9 shows "9+".
                    int total = onlineUsersFragment.getActivity().getSharedPreferences("MyPref", 0).getInt("header_total", 0);
                    if (total > 0) {
                        onlineUsersFragment.rootView.findViewById(R.id.messages_count).setVisibility(0);
                        int limit = ((NewBaseActivity) onlineUsersFragment.getActivity()).messageCountLimit;
                        if (limit == -1) {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        } else if (total > limit) {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(limit + "+");
                        } else {
                            ((TextView) onlineUsersFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        }
                    } else {
                        onlineUsersFragment.rootView.findViewById(R.id.messages_count).setVisibility(8);
                    }
                    StorageManager.prepare();
                    onlineUsersFragment.footerView = LayoutInflater.from(onlineUsersFragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    onlineUsersFragment.headerView = LayoutInflater.from(onlineUsersFragment.getActivity()).inflate(R.layout.old_online_list_header, null);
                    onlineUsersFragment.usersList.addFooterView(onlineUsersFragment.footerView);
                    onlineUsersFragment.headerView.findViewById(R.id.random_chat_layout).setOnClickListener(new ActionClickListener(onlineUsersFragment, 2));
                    onlineUsersFragment.loadUsers();
                    onlineUsersFragment.usersList.setOnScrollListener(new ScrollListener(onlineUsersFragment, 8));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 22: {
                NewPayUUPIActivity newPayUUPIActivity = (NewPayUUPIActivity) this.target;
                int defaultFlag = NewPayUUPIActivity.DEFAULT_FLAG;
                ((ScrollView) newPayUUPIActivity.findViewById(R.id.root_view)).fullScroll(130);
                return;
            }
            case 23: {
                NewPaytmUPIActivity newPaytmUPIActivity = (NewPaytmUPIActivity) this.target;
                int unset = NewPaytmUPIActivity.unset;
                ((ScrollView) newPaytmUPIActivity.findViewById(R.id.root_view)).fullScroll(130);
                return;
            }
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
            case 25: {
                NewRazorpayCollectActivity newRazorpayCollectActivity = (NewRazorpayCollectActivity) this.target;
                int defaultFlag = NewRazorpayCollectActivity.DEFAULT_FLAG;
                ((ScrollView) newRazorpayCollectActivity.findViewById(R.id.root_view)).fullScroll(130);
                return;
            }
            case 26: {
                NewRazorpayUPIActivity newRazorpayUPIActivity = (NewRazorpayUPIActivity) this.target;
                int defaultFlag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    newRazorpayUPIActivity.razorpay = new Razorpay(newRazorpayUPIActivity, newRazorpayUPIActivity.orderJson.getJSONObject("upi").getString("razorpay_api_key"));
                    newRazorpayUPIActivity.razorpay.setWebView((WebView) newRazorpayUPIActivity.findViewById(R.id.payment_webview));
                    newRazorpayUPIActivity.createOrder();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 27: {
                NewSelectBankActivity newSelectBankActivity = (NewSelectBankActivity) this.target;
                int defaultFlag = NewSelectBankActivity.DEFAULT_FLAG;
                ((ListView) newSelectBankActivity.findViewById(R.id.banks_list)).smoothScrollToPosition(((ListView) newSelectBankActivity.findViewById(R.id.banks_list)).getLastVisiblePosition());
                return;
            }
            case 28: {
                NewSelectPaymentActivity paymentActivity = (NewSelectPaymentActivity) this.target;
                int defaultIndex = NewSelectPaymentActivity.DEFAULT_INDEX;
                Bundle bundle = null;
                try {
                    // A pending message takes priority over every other route. An "old_payment"
                    // value of "upi" comes next, and opens the failure screen with an empty
                    // message.
                    if (paymentActivity.getIntent().hasExtra("pending_msg")) {
                        bundle = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class).putExtra("pending_msg", paymentActivity.getIntent().getExtras().getString("pending_msg")), bundle);
                        return;
                    }
                    if (paymentActivity.getIntent().getExtras().getString("old_payment").equals("upi")) {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class).putExtra("pending_msg", ""), bundle2);
                        return;
                    }
                    // Razorpay and any other gateway besides paytm, payu and direct use the
                    // Razorpay UPI suggest screen with request code 2425. Paytm and payu use the
                    // generic suggest screen with code 2424.
                    if (!paymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") && !paymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                        // A direct gateway offers the suggest screen only when the UPI intent is
                        // enabled and a UPI app is installed. In every other case it shows the
                        // plain failure screen.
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
                        // When both intent and collect are enabled, the intent option is offered
                        // only if a UPI app is installed, and collect is always offered. With only
                        // the intent enabled and no UPI app, the plain failure screen is shown.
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
                        if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                            Bundle bundle10 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                            paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureRazorpayUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2425, bundle10);
                            return;
                        }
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
                    if (paymentActivity.paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                        Bundle bundle16 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                        paymentActivity.startActivityForResult(new Intent(paymentActivity, PaymentFailureUpiSuggestActivity.class).putExtra("upgrade_response", paymentActivity.paymentConfig.toString()).putExtra("intent", false).putExtra("collect", true), 2424, bundle16);
                        return;
                    }
                    Bundle bundle17 = ActivityOptions.makeCustomAnimation(paymentActivity, 0, 0).toBundle();
                    paymentActivity.startActivity(new Intent(paymentActivity, PaymentFailureActivity.class), bundle17);
                    return;
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return;
                }
            }
        }
        // The pager jumps to the last photo and then back to the first. If the photo list cannot
        // be read, only the jump to the first item happens.
        OldForwardProfileActivity oldForwardProfileActivity = (OldForwardProfileActivity) this.target;
        int defaultFlag = OldForwardProfileActivity.DEFAULT_FLAG;
        try {
            ((ViewPager) oldForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(oldForwardProfileActivity.profileData.getJSONArray("youphotos_list").length() - 1, false);
        } catch (JSONException jSONException) {
            // ignored
        }
        ((ViewPager) oldForwardProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
    }
}
