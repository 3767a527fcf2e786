package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The host side of a phone for the app under Robolectric: launches the manifest's launcher activity, follows the
 * activities the app starts and finishes, and runs plain commands on the current screen:
 *   tap ID | type ID TEXT | pick ID N | back | wait MS | show
 * It calls the app's own views, listeners and intents, and holds no app logic.
 */
public class Host {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;
    private String lastToast;

    /** Starts the stand-in server and launches the manifest's launcher activity. */
    public Host start() throws Exception {
        StubServerProcess.start();
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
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
            case "tap": view(w[1]).performClick(); break;
            case "taptext": {
                String text = line.substring(8).trim();
                View v = find(rootView(), x -> x instanceof TextView && ((TextView) x).getText().toString().trim().equalsIgnoreCase(text));
                if (v == null) throw new IllegalArgumentException("no view shows " + text + " on this screen");
                while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": field(view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "pick": {
                AdapterView<?> list = (AdapterView<?>) view(w[1]);
                int n = Integer.parseInt(w[2]);
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                break;
            }
            case "back": top().get().onBackPressed(); break;
            case "wait": {
                long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    follow();
                }
                break;
            }
            case "show": break;
            default: out.println("?? unknown command: " + w[0]);
        }
        settle();
    }

    private void launch(Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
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
            if (!follow()) break;
        }
    }

    private boolean follow() {
        boolean moved = false;
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(top().get()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                out.println("-- intent outside the app: " + next);
                continue;
            }
            top().pause().stop();
            launch(next);
            moved = true;
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                try {
                    // as Android does for an activity started for a result: its result goes to the screen below
                    shadowOf(top().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                top().restart().resume();
            }
            moved = true;
        }
        return moved;
    }

    private ActivityController<? extends Activity> top() {
        return stack.peek();
    }

    /** The first view with that id name that is shown (one that is GONE or INVISIBLE is not there for a person). */
    private View view(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : find(rootView(), x -> x.getId() == id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on this screen");
        return v;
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
        if (stack.isEmpty()) return null;
        View decor = top().get().getWindow().getDecorView();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w.getVisibility() == View.VISIBLE && owner(w, windows) == owner(decor, windows)) return w;
        }
        return decor;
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
        StringBuilder sb = new StringBuilder();
        if (stack.isEmpty()) return "(the app has closed)\n";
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
        if (v == null || v.getVisibility() != View.VISIBLE) return;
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
        } else if (name != null && v.isClickable()) {
            lines.add("[" + name + "] (" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), name != null ? name : boxName, lines);
        }
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
