package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.DraweeView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.apptik.widget.MultiSlider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host side of a phone for the app under Robolectric: launches the manifest's launcher activity, follows the
 * activities the app starts and finishes, and runs plain commands on the current screen:
 *   tap ID | taptext TEXT | taprow ID N [C] | type ID TEXT | code ID | pick ID N | slide ID A [B] | state ID | back |
 *   wait MS | show | grant | image FILE | push K=V... | notification N | open URI | relaunch  (see the README's Start)
 * It calls the app's own views, listeners and intents, and holds no app logic.
 */
public class Host {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final StringBuilder notes = new StringBuilder();
    private String lastToast;
    /** What the app started for a result outside itself (a permission request, the gallery, the camera), last first. */
    private final Deque<Intent> asked = new ArrayDeque<>();

    /** Starts the stand-in server and launches the manifest's launcher activity. */
    public Host start() throws Exception {
        StubServerProcess.start();
        // as a phone has: a camera app that takes a picture for another app (its answer is the image command)
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // as a phone does when the app binds a service of its own: it is created and its binder handed on (Robolectric
        // hands on none unless told); Analytics binds its measurement service at start, Play services being missing
        Intent measure = new Intent("com.google.android.gms.measurement.START").setClass(RuntimeEnvironment.getApplication(),
                com.google.android.gms.measurement.AppMeasurementService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(measure.getComponent(),
                Robolectric.buildService(com.google.android.gms.measurement.AppMeasurementService.class, measure).create().get().onBind(measure));
        launch(launcher());
        settle();
        return this;
    }

    /** From the first start to the home screen: the landing screen's log-in, the rooted-device notice, the form. */
    public String signIn(String email, String password) throws Exception {
        for (String c : new String[] {"wait 3000", "tap login_proceed", "tap upgrade_btn", "tap login_proceed",
                "type login_email_edt " + email, "type login_pass_edt " + password, "tap login_login_btn"}) {
            act(c);
        }
        return run("wait 4000");
    }

    /** Runs one command and returns what the screen shows after it. */
    public String run(String line) throws Exception {
        act(line);
        return screen();
    }

    private void act(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap": clickable(seen(view(w[1]), w[1])).performClick(); break;
            case "taptext": {
                String text = line.substring(8).trim();
                View v = find(rootView(), x -> x instanceof TextView && ((TextView) x).getText().toString().trim().equalsIgnoreCase(text));
                if (v == null) throw new IllegalArgumentException("no view shows " + text + " on this screen");
                clickable(seen(v, text)).performClick();
                break;
            }
            case "type": field(seen(view(w[1]), w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "code": field(view(w[1])).setText(StubServerProcess.lastCode()); break;
            case "pick": {
                AdapterView<?> list = (AdapterView<?>) view(w[1]);
                int n = Integer.parseInt(w[2]);
                if (list instanceof android.widget.Spinner) list.setSelection(n); // a spinner's choice, as its drop-down makes it
                else list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                break;
            }
            case "taprow": {
                String[] a = w[2].split("\\s+");
                View row = row(view(w[1]), Integer.parseInt(a[0]));
                View v = a.length > 1 ? find(row, x -> x.getId() == id(a[1])) : row;
                if (v == null) throw new IllegalArgumentException("no row " + a[0] + (a.length > 1 ? " with " + a[1] : "") + " in " + w[1]);
                seen(v, "row " + w[2] + " of " + w[1]).performClick();
                break;
            }
            case "slide": {
                String[] values = w[2].split("\\s+");
                for (int i = 0; i < values.length; i++) ((MultiSlider) view(w[1])).getThumb(i).setValue(Integer.parseInt(values[i]));
                break;
            }
            case "state": note("state: " + w[1] + (((Checkable) view(w[1])).isChecked() ? " on" : " off")); break;
            case "grant": {
                Intent ask = asked(PackageManager.ACTION_REQUEST_PERMISSIONS, true);
                String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(top().get()).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(
                        PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
                break;
            }
            case "image": {
                Intent ask = asked(PackageManager.ACTION_REQUEST_PERMISSIONS, false);
                Uri photo = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (photo != null) {
                    try (OutputStream os = top().get().getContentResolver().openOutputStream(photo)) {
                        Files.copy(Path.of(w[1]), os);
                    }
                }
                // a capture without an output file answers with the picture's thumbnail (data), a pick with the file
                shadowOf(top().get()).receiveResult(ask, Activity.RESULT_OK, photo != null ? null
                        : MediaStore.ACTION_IMAGE_CAPTURE.equals(ask.getAction()) ? new Intent().putExtra("data", BitmapFactory.decodeFile(w[1]))
                        : new Intent().setData(Uri.fromFile(new File(w[1]))));
                break;
            }
            case "push": {
                // as Firebase does: the data in a RemoteMessage to the app's messaging service, then what that starts
                Application app = RuntimeEnvironment.getApplication();
                Bundle data = new Bundle();
                for (String kv : line.substring(4).trim().split("\\s+(?=[\\w.-]+=)")) {
                    data.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
                ResolveInfo fcm = app.getPackageManager().resolveService(
                        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
                while (shadowOf(app).getNextStartedService() != null) { } // only what this message starts runs below
                ServiceController<? extends Service> c = Robolectric.buildService(serviceClass(fcm.serviceInfo.name)).create();
                ((FirebaseMessagingService) c.get()).onMessageReceived(new RemoteMessage(data));
                c.destroy();
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    Service svc = Robolectric.buildService(serviceClass(started.getComponent().getClassName()), started)
                            .create().startCommand(0, 1).get();
                    for (int i = 0; i < 100 && svc instanceof IntentService && !shadowOf(svc).isStoppedBySelf(); i++) Thread.sleep(100);
                }
                List<Notification> posted = notifications();
                if (posted.isEmpty()) note("-- no notification posted");
                for (int i = 0; i < posted.size(); i++) {
                    note("notification " + (i + 1) + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            }
            case "notification": notifications().get(Integer.parseInt(w[1]) - 1).contentIntent.send(); break;
            case "open": {
                // as Android does with a link: ACTION_VIEW to the activity whose manifest intent filter takes it
                Context app = RuntimeEnvironment.getApplication();
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResolveInfo to = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
                if (to == null) note("-- no activity of the app takes " + w[1]);
                else app.startActivity(link.setClassName(app.getPackageName(), to.activityInfo.name));
                break;
            }
            case "relaunch": {
                // as a phone does after the app was closed: its screens go, its saved data stays, the launcher starts it
                for (boolean shown = true; !stack.isEmpty(); shown = false) (shown ? stack.pop().pause().stop() : stack.pop()).destroy();
                launch(launcher());
                break;
            }
            case "back": {
                // a phone sends back to the top window that takes keys: a dialog (kept if it cannot be cancelled), a
                // focusable popup, else the activity
                View window = rootView(true);
                if (window == null) break; // the app has closed: the screen says so
                if (window != top().get().getWindow().getDecorView()) {
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top().get().onBackPressed();
                }
                break;
            }
            case "wait": {
                // the main looper's clock moves by MS whatever the machine's load; each step also gives the network 100 ms
                for (long left = Long.parseLong(w[1]); left > 0; left -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
                    Thread.sleep(100);
                    follow();
                }
                break;
            }
            case "show": break;
            default: note("?? unknown command: " + w[0]);
        }
        settle();
    }

    /** v, if a person sees it: it and each view that holds it have a width and a height (further down a scroll counts). */
    private static View seen(View v, String name) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getWidth() == 0 || p.getHeight() == 0) throw new IllegalArgumentException(name + " is not seen on this screen: "
                    + (p == v ? "it is" : "the " + p.getClass().getSimpleName() + (p.getId() > 0 ? " " + idName(p.getId()) : "") + " that holds it is")
                    + " 0 wide or 0 high");
        }
        return v;
    }

    /** The view a finger on v clicks: v, or the nearest clickable view it sits in (a tab, a chip, a button's box). */
    private static View clickable(View v) {
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) throws ClassNotFoundException {
        return (Class<? extends Service>) Class.forName(name);
    }

    /** The last intent the app started outside itself with that action (or, with is false, with another one). */
    private Intent asked(String action, boolean is) {
        for (Intent i : asked) {
            if (action.equals(i.getAction()) == is) {
                asked.remove(i);
                return i;
            }
        }
        throw new IllegalStateException("the app has asked for nothing of that kind");
    }

    /** A line about what the phone did, printed with the screen. */
    private void note(String line) {
        notes.append(line).append('\n');
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private void launch(Intent intent) {
        launch(intent, null);
    }

    /** Builds and shows the activity; one started for a result knows its caller, as on a phone. */
    private void launch(Intent intent, Activity caller) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        if (caller != null) shadowOf(c.get()).setCallingActivity(caller.getComponentName());
        stack.push(c);
        c.setup();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + intent.getComponent(), e);
        }
    }

    /** Runs what is due on the main thread and follows started or finished activities. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!stack.isEmpty() && slide(top().get().getWindow().getDecorView())) shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) break;
        }
    }

    /**
     * As a phone's frames do: a drawer's animated open or close (DrawerLayout's ViewDragHelper) moves only in
     * computeScroll, which drawing calls and Robolectric, drawing no frames, never does; half a second of frames.
     */
    private static boolean slide(View v) {
        if (v instanceof DrawerLayout) {
            long now = SystemClock.uptimeMillis();
            for (int f = 1; f <= 30; f++) {
                AnimationUtils.lockAnimationClock(now + 16L * f);
                v.computeScroll();
            }
            AnimationUtils.unlockAnimationClock();
            return true;
        }
        boolean found = false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found |= slide(((ViewGroup) v).getChildAt(i));
        return found;
    }

    private boolean follow() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                Intent shared = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : null;
                note("-- intent outside the app: " + next + (shared == null ? "" : " title: " + next.getCharSequenceExtra(Intent.EXTRA_TITLE)
                        + " | text: " + shared.getCharSequenceExtra(Intent.EXTRA_TEXT)));
                asked.push(next);
                continue;
            }
            Activity caller = stack.isEmpty() ? null : top().get();
            if (caller != null) top().pause().stop();
            launch(next, caller != null && forResult(caller, next) ? caller : null);
            moved = true;
        }
        // finished activities go, wherever they are in the task; finishAffinity takes those below it with it
        ActivityController<? extends Activity> shown = top();
        Activity done = null;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) continue;
            if (((TaskActivity) Shadow.extract(c.get())).affinityFinished) {
                stack.stream().dropWhile(b -> b != c).forEach(b -> b.get().finish());
            }
            stack.remove(c);
            (c == shown ? c.pause().stop() : c).destroy();
            if (c == shown) done = c.get();
            moved = true;
        }
        if (done != null && !stack.isEmpty()) {
            try {
                // as Android does for an activity started for a result: its result goes to the screen below
                shadowOf(top().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
            }
            top().restart().resume();
        }
        return moved;
    }

    /** Whether the app started that intent for a result (a test may have read others of the list before). */
    private static boolean forResult(Activity caller, Intent started) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (r.intent == started) return r.requestCode >= 0;
        }
        return false;
    }

    private ActivityController<? extends Activity> top() {
        return stack.peek();
    }

    /** The first view with that id name that is shown (one that is GONE or INVISIBLE is not there for a person). */
    private View view(String idName) {
        int id = id(idName);
        View v = id == 0 ? null : find(rootView(), x -> x.getId() == id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on this screen");
        return v;
    }

    private static int id(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** Row N of a list as it is laid out, brought on the screen first if it is not. */
    private View row(View list, int n) {
        for (int tries = 0; tries < 2; tries++) {
            View row = list instanceof RecyclerView
                    ? ((RecyclerView) list).getLayoutManager().findViewByPosition(n)
                    : list instanceof AdapterView ? ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition())
                    : ((ViewGroup) list).getChildAt(n);
            if (row != null || tries > 0) return row;
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(n);
            else if (list instanceof AdapterView) ((AdapterView<?>) list).setSelection(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** Depth first, as findViewById looks, through the views that are shown. */
    private static View find(View v, Predicate<View> p) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** The field itself, or the first field inside a labelled box (TextInputLayout). */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The top window of the current activity: its own, or a dialog or popup (PopupWindow) shown over it. */
    private View rootView() {
        return rootView(false);
    }

    /** The top window; with keys, the top one that takes keys (a popup that is not focusable does not). */
    private View rootView(boolean keys) {
        if (stack.isEmpty()) return null;
        View decor = top().get().getWindow().getDecorView();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w.getVisibility() == View.VISIBLE && owner(w, windows) == owner(decor, windows) && !fieldError(w) && !(keys
                    && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0)) {
                return w;
            }
        }
        return decor;
    }

    /** The popup Android draws beside a field with an error: one TextView without an id (the field shows the error). */
    private static boolean fieldError(View w) {
        View v = w;
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 1) v = ((ViewGroup) v).getChildAt(0);
        return v != w && v instanceof TextView && v.getId() == View.NO_ID;
    }

    /** The activity token a window is shown for, as the window manager has it (a popup's is its parent window's). */
    private static IBinder owner(View root, List<View> windows) {
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) return null;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            for (View w : windows) if (w != root && w.getWindowToken() == lp.token) return owner(w, windows);
        }
        return lp.token;
    }

    /** The current activity, each visible text with its id, errors set on fields, and a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder(notes);
        notes.setLength(0);
        if (stack.isEmpty()) return sb.append("(the app has closed)\n").toString();
        sb.append("screen: ").append(top().get().getClass().getName()).append('\n');
        List<String> lines = new ArrayList<>();
        collect(rootView(), null, lines);
        for (String l : lines) sb.append("  ").append(l).append('\n');
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("toast: ").append(toast).append('\n');
        lastToast = toast;
        return sb.toString();
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private void collect(View v, String boxName, List<String> lines) {
        // Robolectric's WebView has no engine and never takes a size: its page counts as seen where its box is
        if (v == null || v.getVisibility() != View.VISIBLE || !(v instanceof WebView) && (v.getWidth() == 0 || v.getHeight() == 0)) return;
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        if (name == null && v instanceof EditText) name = boxName;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (name != null || (t != null && t.length() > 0)) {
                lines.add((name == null ? "" : "[" + name + "] ") + (t == null ? "" : t)
                        + (v instanceof EditText && hint != null && (t == null || t.length() == 0) ? "(" + hint + ")" : "")
                        + (((TextView) v).getError() != null ? "  error: " + ((TextView) v).getError() : ""));
            }
        } else if (source(v) != null && (v instanceof WebView || v.getWidth() >= 16 && v.getHeight() >= 16)) { // a photo a person can see
            lines.add((name == null ? "" : "[" + name + "] ") + "(" + v.getClass().getSimpleName() + ") " + source(v));
        } else if (name != null && v.isClickable()) {
            lines.add("[" + name + "] (" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), name != null ? name : boxName, lines);
        }
    }

    /** What a web page or photo view shows: the URL loaded or posted to (or the text of the page given), the image URI. */
    private static String source(View v) {
        try {
            if (v instanceof WebView) {
                PostingWebView web = Shadow.extract(v);
                ShadowWebView.LoadDataWithBaseURL base = web.getLastLoadDataWithBaseURL();
                ShadowWebView.LoadData data = web.getLastLoadData();
                return web.posted != null ? "posted to " + web.posted : web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
                        : base != null ? base.baseUrl + ": " + text(base.data) : data != null ? text(data.data) : null;
            }
            Object uri = v instanceof DraweeView ? ((DraweeView<?>) v).getController() == null ? null
                    : ReflectionHelpers.callInstanceMethod(((DraweeView<?>) v).getController(), "getMainUri")
                    : v instanceof ImageView ? ReflectionHelpers.getField(v, "mUri") : null;
            return uri == null ? null : "image " + uri;
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    private static String text(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Robolectric's WebView shadow, noting the URL a form is posted to (set in robolectric.properties). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url;
        }
    }

    /** Robolectric's activity shadow, noting finishAffinity (set in robolectric.properties). */
    @Implements(Activity.class)
    public static class TaskActivity extends ShadowActivity {
        boolean affinityFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            affinityFinished = true;
            super.finishAffinity();
        }
    }
}
