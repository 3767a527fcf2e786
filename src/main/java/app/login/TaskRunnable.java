/*
 * A single Runnable type that carries one of ten kinds of deferred work, chosen by mode, with a
 * target and three untyped arguments that each branch casts to what it expects. Several branches
 * only forward to a static helper or a method of a library class or activity. The others push
 * state into a task queue, send an event through a named backend, record a model prediction, or
 * compress an image and then post an interest chip update to the UI thread. Nothing is checked at
 * construction, so a wrong mode or argument order surfaces only as a ClassCastException when run
 * executes.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import app.actions.EventStoreAction;
import app.backends.Backend;
import app.encoding.EventEncoder;
import app.events.EventPayload;
import app.events.EventQuery;
import app.results.ResultCallback;
import app.state.TaskState;
import app.storage.EventStore;
import app.sync.SyncGuard;
import app.tasks3.TaskQueue;
import app.tasks4.InterestChipTask;
import app.transport.EventSender;
import app.work.Scheduler;
import app.workers.Dispatcher;
import app.workers.ExecutionListener;
import app.workstate.StateHolder;

import com.appsflyer.internal.AFc1bSDK;
import com.appsflyer.internal.AFj1rSDK;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7;
import com.facebook.appevents.iap.InAppPurchaseUtils;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.image.EncodedImage;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.login.DeeplinkActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Runnable shared by several call sites; {@link #mode} selects the work and
 * the four arguments are cast accordingly.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Values 0 to 8 select a case, and any other value runs the profile image branch.
     */
    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Arguments are stored in the order given. The second constructor below swaps the last two
     * object positions.
     */
    public TaskRunnable(Object target, Object arg1, Object arg2, Object arg3, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object target = this.target;
        switch (mode) {
            case 0: {
                DeeplinkActivity deeplinkActivity = (DeeplinkActivity) target;
                String firstText = (String) arg1;
                Intent intent = (Intent) arg3;
                String secondText = (String) arg2;
                int unused = DeeplinkActivity.ZERO;
                // Mode 0 passes arg3 as the intent and arg1 and arg2 as the two strings.
                deeplinkActivity.launchIntentIfSameUser(intent, firstText, secondText);
                return;
            }
            case 1:
                AFj1rSDK.b((AFj1rSDK) target, (Context) arg1, (Runnable) arg2, (AFc1bSDK) arg3);
                return;
            case 2:
                InAppPurchaseBillingClientWrapperV2V4.c((InAppPurchaseBillingClientWrapperV2V4) target, (Runnable) arg1,
                        (String) arg2, (List) arg3);
                return;
            case 3:
                InAppPurchaseBillingClientWrapperV5V7.b((InAppPurchaseBillingClientWrapperV5V7) target, (Runnable) arg1,
                        (String) arg2, (List) arg3);
                return;
            case 4:
                ((BufferedDiskCache) arg1).put((CacheKey) arg2, (EncodedImage) arg3);
                return;
            case 5: {
                List list = (List) target;
                StateHolder stateHolder = (StateHolder) arg1;
                Scheduler scheduler = (Scheduler) arg2;
                WorkDatabase workDatabase = (WorkDatabase) arg3;
                // Every listener is told the state's id before Dispatcher.dispatch receives the
                // same list with the scheduler and database.
                for (ExecutionListener listener : (List<ExecutionListener>) list) {
                    listener.onExecuted(stateHolder.id);
                }
                Dispatcher.dispatch(scheduler, workDatabase, list);
                return;
            }
            case 6: {
                TaskState taskState = (TaskState) target;
                String str = (String) arg1;
                Map map = (Map) arg2;
                List list2 = (List) arg3;
                TaskQueue taskQueue = (TaskQueue) taskState.queue;
                AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) taskState.reference;
                // A null reference skips the single-value write, and an empty map or list skips
                // its write, so with all three empty the queue is untouched.
                if ((String) atomicMarkableReference.getReference() != null) {
                    taskQueue.putValue(str, (String) atomicMarkableReference.getReference());
                }
                if (!map.isEmpty()) {
                    taskQueue.putAll(str, map, false);
                }
                if (!list2.isEmpty()) {
                    taskQueue.putList(str, list2);
                }
                return;
            }
            case 7: {
                EventSender eventSender = (EventSender) target;
                EventQuery eventQuery = (EventQuery) arg1;
                String backendName = eventQuery.backendName;
                ResultCallback resultCallback = (ResultCallback) arg2;
                EventPayload payload = (EventPayload) arg3;
                Logger logger = EventSender.LOGGER;
                try {
                    // Backends are looked up by the query's backendName.
                    Backend backend = eventSender.backends.get(backendName);
                    // An unknown name is logged and handed to the callback as an
                    // IllegalArgumentException, not thrown.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        resultCallback.onComplete(new IllegalArgumentException(message));
                    } else {
                        EventPayload encoded = ((EventEncoder) backend).encode(payload);
                        SyncGuard guard = eventSender.guard;
                        EventStoreAction action = new EventStoreAction(eventSender, eventQuery, encoded, 8);
                        ((EventStore) guard).runGuarded(action);
                        resultCallback.onComplete(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    resultCallback.onComplete(e);
                }
                return;
            }
            case 8: {
                // The view's features give a predicted event, which is kept for the view's path.
                float[] dense = com.facebook.appevents.suggestedevents.FeatureExtractor.getDenseFeatures((JSONObject) target,
                        com.facebook.internal.Utility.getAppName(com.facebook.FacebookSdk.getApplicationContext()).toLowerCase());
                // A null feature array skips prediction; when predict returns a result, only its
                // first label is recorded under the arg2 key.
                String[] predicted = dense == null ? null : com.facebook.appevents.ml.ModelManager.predict(
                        com.facebook.appevents.ml.ModelManager.Task.MTML_APP_EVENT_PREDICTION, new float[][]{dense}, new String[]{(String) arg1});
                if (predicted != null) {
                    com.facebook.appevents.suggestedevents.PredictionHistoryManager.addPrediction((String) arg2, predicted[0]);
                }
                return;
            }
            default: {
                NewMyProfileActivity newMyProfileActivity = (NewMyProfileActivity) target;
                String str2 = (String) arg1;
                String str3 = (String) arg2;
                ExecutorService executorService = (ExecutorService) arg3;
                int unused = NewMyProfileActivity.DEFAULT_STATE;
                // The executor is shut down in finally even when the fetch fails. Such failures
                // are logged, and the chips are then not updated.
                try {
                    // compressImage runs on the calling thread, and only the InterestChipTask of
                    // kind 9 is posted to the UI thread. shutdown stops the executor from taking
                    // new tasks but does not interrupt this one.
                    newMyProfileActivity.compressImage(str2);
                    newMyProfileActivity.runOnUiThread(new InterestChipTask(newMyProfileActivity, str2, str3, 9));
                } catch (Exception e) {
                    Logger.getLogger(TaskRunnable.class.getName()).warning("Error updating interest chips " + e);
                } finally {
                    executorService.shutdown();
                }
                return;
            }
        }
    }

    /**
     * Takes the arguments as target, arg1, arg3, arg2, so a call with (t, a, b, c, m) stores b as
     * arg3 and c as arg2. The String parameter types only restrict what callers can pass as arg1
     * and arg2.
     */
    public TaskRunnable(Object target, String arg1, Object arg3, String arg2, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
    }
}
