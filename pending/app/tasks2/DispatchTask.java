package app.tasks2;

import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.room.d1;
import androidx.room.u0_2;

import app.core.PaymentInsetsListener;
import app.handler.ActionHandler;
import app.provider.config.FirebaseAuthError;

import auth.PhoneAuthCallbacks;

import bytes.ByteSequence;

import app.events.EventCallback;

import camera.PreviewResolution;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.messaging.r_2;

import constraints.ConstraintListening;

import dialogs.DialogRunnable;

import dispatch.AboutFragment;
import dispatch.CoroutineJob;
import dispatch.Dispatcher;

import drag.DragHelper;

import emitter.EventEmitter;

import engineio.EngineException;
import engineio.EngineSocket;
import engineio.EngineTask;
import engineio.EngineTransport;
import engineio.PauseCallback;

import engineparser.EnginePacket;
import engineparser.EnginePacketParser;

import errors.ResultException;

import eventloop.EventLoop;

import failures.FailureCallback;

import fonts.FontLoadCallback;

import functions.ValueConsumer;

import futures.FacebookLoginCallback;

import greedy.ConstraintScheduler;

import io.fotoapparat.view.CameraView;

import java.net.URI;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import limiter.BoundedDispatcher;

import model.ApiRequest;
import model.WorkItem;

import org.json.JSONArray;

import processing.IntWrite;
import processing.WorkProcessor;

import requests.CacheWorker;
import network.NetworkRequest;

import results.ResultCallback;

import scheduling.DelayedScheduler;

import socketio.ClientSocket;
import socketio.ConnectListener;
import socketio.ConnectTimeoutTask;
import socketio.ListenerHandle;
import socketio.ManagerEngine;
import socketio.ManagerListener;
import socketio.SocketManager;
import socketio.TimerHandle;
import socketio.chatAdapter;

import socketparser.SocketPacket;

import threading.MainThread;

import transports.PauseListener;
import transports.PollingRequestListener;
import transports.PollingTransport;
import transports.WebSocketHandler;
import transports.WebSocketTransport;
import transports.XhrPollingTransport;

import utf8.Utf8Exception;

import worklog.WorkLogger;

import wrappers.TaskWrapper;

// Runnable whose behaviour is chosen by kind; payload and target hold the objects that kind works on.
public final class DispatchTask implements Runnable {
    public final int kind;
    public Object payload;
    public Object target;

    /**
     * With no arguments the kind is 29, which falls to the default branch and expects
     * PhoneAuthCallbacks in payload and FirebaseAuthError in target.
     */
    public DispatchTask() {
        this.kind = 29;
    }

    @Override
    public final void run() {
        int opcode = this.kind;
        Object[] arg = null;
        WorkItem work = null;
        Object obj = null;
        Exception error = null;
        Object value = null;
        int i = 0;
        switch (opcode) {
            case 0:
                EditMobileClickListener connection = (EditMobileClickListener) this.payload;
                IBinder binder = (IBinder) this.target;
                // The connection lock keeps the messenger and state change atomic with respect to
                // other users of the same connection.
                synchronized (connection) {
                    if (binder == null) {
                        connection.failConnection("Null service connection");
                    } else {
                        try {
                            connection.messenger = new ApiRequest(binder);
                            // State 2 is set before the follow-up runnable is queued, so that
                            // runnable sees the new state.
                            connection.state = 2;
                            ((ScheduledExecutorService) connection.client.executor).execute(new ConnectionRunnable(connection, 0));
                        } catch (RemoteException e) {
                            connection.failConnection(e.getMessage());
                        }
                    }
                }
                return;
            case 1:
                EditMobileClickListener pendingConnection = (EditMobileClickListener) this.payload;
                int requestId = ((PromoFragment) this.target).requestId;
                synchronized (pendingConnection) {
                    // The request is failed only if it is still pending; a response that already
                    // removed it makes the timeout a no-op.
                    PromoFragment promoFragment = (PromoFragment) pendingConnection.pendingRequests.get(requestId);
                    if (promoFragment != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        pendingConnection.pendingRequests.remove(requestId);
                        promoFragment.fail(new r_2("Timed out waiting for response", null));
                        // Once the timed-out request is removed, the connection may have nothing
                        // left to serve.
                        pendingConnection.unbindIfIdle();
                    }
                }
                return;
            case 2:
                BoundedDispatcher boundedDispatcher = (BoundedDispatcher) this.target;
                Dispatcher dispatcher = boundedDispatcher.dispatcher;
                // Drains the bounded dispatcher's queue on this one worker; payload always holds
                // the task about to run.
                while (true) {
                    Runnable runnable = (Runnable) this.payload;
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        // A failing task is reported and the loop goes on, so one bad task does
                        // not stop the rest of the queue.
                        AboutFragment.handleException(e, kotlin.coroutines.g_2.a);
                    }
                    runnable = boundedDispatcher.nextTask();
                    if (runnable != null) {
                        this.payload = runnable;
                        i++;
                        // After 16 tasks hand the worker back so other work gets a turn.
                        if (i >= 16 && dispatcher.isDispatchNeeded(boundedDispatcher)) {
                            // This same object is redispatched and payload already holds the next
                            // task, so that task runs first when the worker resumes.
                            dispatcher.dispatch(boundedDispatcher, this);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            case 3:
                DelayedScheduler delayedScheduler = (DelayedScheduler) this.target;
                WorkItem workItem = (WorkItem) this.payload;
                WorkLogger workLogger = WorkLogger.get();
                String tag = DelayedScheduler.TAG;
                StringBuilder stringBuilder = new StringBuilder("Scheduling work ");
                stringBuilder.append(workItem.id);
                workLogger.debug(tag, stringBuilder.toString());
                delayedScheduler.scheduler.schedule(workItem);
                return;
            case 4:
                try {
                    ((CacheWorker) this.target).networkQueue.put((NetworkRequest) this.payload);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers further up still see the
                    // interruption; the request is then not queued.
                    Thread.currentThread().interrupt();
                }
                return;
            case 5:
                SocketManager manager = (SocketManager) this.target;
                URI uri = manager.uri;
                LinkedList subscriptions = manager.subscriptions;
                Logger logger = SocketManager.logger;
                Level level = Level.FINE;
                if (logger.isLoggable(level)) {
                    int state = manager.readyState;
                    // Maps readyState for logging: 1 is CLOSED, 2 is OPENING, 3 is OPEN, anything
                    // else prints "null".
                    logger.fine("readyState ".concat(state != 1 ? state != 2 ? state != 3 ? "null" : "OPEN" : "OPENING" : "CLOSED"));
                }
                int readyState = manager.readyState;
                // Opening is skipped when the manager is already open (3) or opening (2), so
                // repeated calls do not create a second engine.
                if (readyState != 3 && readyState != 2) {
                    if (logger.isLoggable(level)) {
                        logger.fine("opening " + uri);
                    }
                    ManagerEngine newEngine = new ManagerEngine(uri, manager.options);
                    manager.engine = newEngine;
                    ManagerEngine engine = newEngine;
                    // Marked OPENING before the listeners are attached, so a repeated call during
                    // setup is ignored by the check above.
                    manager.readyState = 2;
                    manager.skipReconnect = false;
                    engine.on("transport", new ManagerListener(manager, 0));
                    ConnectListener openListener = new ConnectListener(this, manager, 0);
                    engine.on("open", openListener);
                    ListenerHandle openHandle = new ListenerHandle(engine, "open", openListener);
                    ConnectListener errorListener = new ConnectListener(this, manager, 1);
                    engine.on("error", errorListener);
                    ListenerHandle errorHandle = new ListenerHandle(engine, "error", errorListener);
                    long timeout = manager.timeout;
                    // A negative timeout turns the connect timer off; zero still schedules one
                    // that fires immediately.
                    if (timeout >= 0) {
                        logger.fine(String.format("connection attempt will timeout after %d", new Object[]{Long.valueOf(timeout)}));
                        Timer timer = new Timer();
                        timer.schedule(new ConnectTimeoutTask(timeout, openHandle, engine, manager), timeout);
                        // The timer and both listener handles go into subscriptions so they can be
                        // released together later.
                        subscriptions.add(new TimerHandle(timer, 0));
                    }
                    subscriptions.add(openHandle);
                    subscriptions.add(errorHandle);
                    ManagerEngine openingEngine = manager.engine;
                    openingEngine.getClass();
                    // The engine is opened on the event loop only after every listener is in
                    // place, so no open or error event is missed.
                    EventLoop.exec(new EngineTask(openingEngine, 6));
                }
                return;
            case 6:
                Object[] args = (Object[]) this.payload;
                chatAdapter ack = (chatAdapter) this.target;
                boolean[] sent = ack.sent;
                // The shared flag makes the ack go out at most once, even if this task runs
                // several times for the same ack.
                if (!sent[0]) {
                    sent[0] = true;
                    Logger socketLogger = ClientSocket.logger;
                    if (socketLogger.isLoggable(Level.FINE)) {
                        // With no arguments the log line shows null rather than an empty array.
                        if (args.length != 0) {
                            arg = args;
                        }
                        socketLogger.fine(String.format("sending ack %s", arg));
                    }
                    JSONArray jsonArray = new JSONArray();
                    int length = args.length;
                    while (i < length) {
                        jsonArray.put(args[i]);
                        i++;
                    }
                    // Packet type 3 carries the acknowledgement; its id has to match the ack id
                    // the peer waits on.
                    SocketPacket packet = new SocketPacket(3, jsonArray);
                    packet.id = ack.ackId;
                    ack.socket.sendPacket(packet);
                    return;
                }
                return;
            case 7:
                DragHelper dragHelper = ((SwipeDismissBehavior) this.target).a;
                // Reposts itself each animation frame while the drag helper is still settling, and
                // stops once settling ends.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            case 8:
                ActionHandler actionHandler = (ActionHandler) this.payload;
                PaymentInsetsListener paymentInsetsListener = (PaymentInsetsListener) actionHandler.listener;
                try {
                    // Blocks until the action finishes, so this case must not run on the main
                    // thread; results and failures go back through the main handler.
                    Object result = ActionHandler.awaitResult(actionHandler);
                    ResultCallback resultCallback = new ResultCallback(3, this, result);
                    TaskWrapper wrapper = new TaskWrapper(2, resultCallback);
                    MainThread.handler.post(new androidx.core.widget.b_2(wrapper));
                    return;
                } catch (ResultException e) {
                    paymentInsetsListener.getClass();
                    FailureCallback failureCallback = new FailureCallback(this, 0);
                    TaskWrapper failureWrapper = new TaskWrapper(2, failureCallback);
                    MainThread.handler.post(new androidx.core.widget.b_2(failureWrapper));
                    return;
                } catch (InterruptedException e) {
                    // Interruption and cancellation post nothing, so no callback runs for those
                    // outcomes.
                    paymentInsetsListener.getClass();
                    return;
                } catch (CancellationException e) {
                    paymentInsetsListener.getClass();
                    return;
                } catch (ExecutionException e) {
                    paymentInsetsListener.getClass();
                    FailureCallback failureCallback = new FailureCallback(this, 1);
                    TaskWrapper failureWrapper = new TaskWrapper(2, failureCallback);
                    MainThread.handler.post(new androidx.core.widget.b_2(failureWrapper));
                    return;
                }
            case 9:
                ((EngineSocket) this.target).sendPacket(new EnginePacket("message", (String) this.payload), null);
                return;
            case 10:
                ((EngineSocket) this.target).sendPacket(new EnginePacket("message", (byte[]) this.payload), null);
                return;
            case 11:
                ((EngineSocket) this.payload).once("upgrade", ((EventCallback[]) this.target)[0]);
                ((EngineSocket) this.payload).once("upgradeError", ((EventCallback[]) this.target)[0]);
                return;
            case 12:
                EngineTransport transport = (EngineTransport) this.target;
                // Writing needs readyState 2; any other state throws instead of dropping the
                // packets quietly.
                if (transport.readyState == 2) {
                    try {
                        transport.write((EnginePacket[]) this.payload);
                        return;
                    } catch (Utf8Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    throw new RuntimeException("Transport not open");
                }
            case 13:
                DialogRunnable dialogRunnable = (DialogRunnable) this.payload;
                Typeface typeface = (Typeface) this.target;
                FontLoadCallback fontCallback = (FontLoadCallback) dialogRunnable.callback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                    return;
                }
                return;
            case 14:
                ((ValueConsumer) this.payload).accept(this.target);
                return;
            case 15:
                WorkProcessor processor = ((ConstraintScheduler) this.target).workManager.processor;
                String workId = (String) this.payload;
                synchronized (processor.lock) {
                    IntWrite worker = processor.findWorker(workId);
                    if (worker != null) {
                        work = worker.spec;
                        obj = work;
                    }
                }
                if (obj != null && work.hasConstraints()) {
                    synchronized (((ConstraintScheduler) this.target).lock) {
                        ((ConstraintScheduler) this.target).trackedSpecs.put(u0_2.j(work), obj);
                        ConstraintScheduler scheduler = (ConstraintScheduler) this.target;
                        CoroutineJob job = ConstraintListening.listen(scheduler.constraintsTracker, work, (Dispatcher) scheduler.taskExecutor.dispatcher, scheduler);
                        ((ConstraintScheduler) this.target).jobs.put(u0_2.j(work), job);
                    }
                }
                return;
            case 16:
                PollingTransport.logger.fine("paused");
                ((PollingTransport) this.payload).readyState = 4;
                ((PauseCallback) ((DispatchTask) this.target).payload).run();
                return;
            case 17:
                PollingTransport pollingTransport = (PollingTransport) this.target;
                // State 4 is set at once, before waiting, so the transport is marked pausing from
                // the moment the pause is asked for.
                pollingTransport.readyState = 4;
                Runnable pauseTask = new DispatchTask(this, pollingTransport, 16, false);
                if (pollingTransport.polling || !pollingTransport.writable) {
                    // Counts how many events, poll end and drain, must occur before the pause step
                    // runs; each listener receives the shared counter.
                    int[] pending = new int[]{0};
                    if (pollingTransport.polling) {
                        PollingTransport.logger.fine("we are currently polling - waiting to pause");
                        pending[0] = pending[0] + 1;
                        pollingTransport.once("pollComplete", new PauseListener(pending, pauseTask, 0));
                    }
                    if (!pollingTransport.writable) {
                        PollingTransport.logger.fine("we are currently writing - waiting to pause");
                        pending[0] = pending[0] + 1;
                        pollingTransport.once("drain", new PauseListener(pending, pauseTask, 1));
                        // When both waits apply, the pause step is left to the listeners and does
                        // not run here.
                        return;
                    }
                    return;
                }
                // Neither polling nor writing, so the pause can finish right away.
                pauseTask.run();
                return;
            case 18:
                ((PollingRequestListener) this.target).transport.emit("responseHeaders", ((Object[]) this.payload)[0]);
                return;
            case 19:
                Object[] postArgs = (Object[]) this.payload;
                // The error is passed on only if the first argument is an Exception; otherwise the
                // engine exception carries null as its cause.
                if (postArgs.length > 0 && (postArgs[0] instanceof Exception)) {
                    error = (Exception) postArgs[0];
                }
                EventEmitter postEmitter = ((PollingRequestListener) this.target).transport;
                Logger postLogger = XhrPollingTransport.logger;
                postEmitter.emit("error", new EngineException("xhr post error", error));
                return;
            case 20:
                PollingTransport dataTransport = ((PollingRequestListener) this.target).transport;
                Object[] dataArgs = (Object[]) this.payload;
                if (dataArgs.length > 0) {
                    value = dataArgs[0];
                }
                // Data that is neither a String nor a byte array, or missing, is ignored.
                if (value instanceof String) {
                    dataTransport.onData((String) value);
                    return;
                } else if (value instanceof byte[]) {
                    dataTransport.onData((byte[]) value);
                    return;
                } else {
                    return;
                }
            case 21:
                Object[] pollArgs = (Object[]) this.payload;
                if (pollArgs.length > 0 && (pollArgs[0] instanceof Exception)) {
                    error = (Exception) pollArgs[0];
                }
                EventEmitter pollEmitter = ((PollingRequestListener) this.target).transport;
                Logger pollLogger = XhrPollingTransport.logger;
                pollEmitter.getClass();
                pollEmitter.emit("error", new EngineException("xhr poll error", error));
                return;
            case 22:
                WebSocketTransport webSocketTransport = ((WebSocketHandler) this.target).transport;
                webSocketTransport.emit("responseHeaders", (TreeMap) this.payload);
                // The transport is marked open and writable before "open" is emitted, so listeners
                // can write at once.
                webSocketTransport.readyState = 2;
                webSocketTransport.writable = true;
                webSocketTransport.emit("open");
                return;
            case 23:
                ((WebSocketHandler) this.target).transport.emit("packet", EnginePacketParser.decodePacket((String) this.payload, false));
                return;
            case 24:
                ((WebSocketHandler) this.target).transport.emit("packet", EnginePacketParser.decodeBinaryPacket(((ByteSequence) this.payload).toByteArray()));
                return;
            case 25:
                ((WebSocketHandler) this.target).transport.emit("error", new EngineException("websocket error", (Exception) this.payload));
                return;
            case 26:
                runAndRelease();
                return;
            case 27:
                FacebookLoginCallback facebookLoginCallback = (FacebookLoginCallback) this.payload;
                try {
                    facebookLoginCallback.set(((Callable) this.target).call());
                    return;
                } catch (CancellationException e) {
                    facebookLoginCallback.cancel();
                    return;
                } catch (Exception e) {
                    facebookLoginCallback.setException(e);
                    return;
                }
            case 28:
                CameraView cameraView = (CameraView) this.payload;
                cameraView.previewResolution = (PreviewResolution) this.target;
                cameraView.requestLayout();
                return;
            default:
                ((PhoneAuthCallbacks) this.payload).onVerificationFailed((FirebaseAuthError) this.target);
        }
    }

    public DispatchTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public DispatchTask(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The finally block makes the holder's release run even if the wrapped task throws.
     */
    private final void runAndRelease() {
        try {
            ((Runnable) this.target).run();
        } finally {
            d1 roomDatabaseHolder = (d1) this.payload;
            synchronized (roomDatabaseHolder.e) {
                roomDatabaseHolder.a();
            }
        }
    }

    /**
     * Builds the settle step for kind 7, which keeps reposting itself on the view.
     */
    public DispatchTask(SwipeDismissBehavior swipeDismissBehavior, View view, boolean unused) {
        this.kind = 7;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }
}
