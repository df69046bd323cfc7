package com.fenlerio.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fenlerio.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: starts the app inside Robolectric as a phone would (the manifest's Application, then the
 * launcher or the activity named on the command line), starts the activities and services that the
 * app starts, and reads plain commands on standard input:
 * <pre>
 *   tap ID_NAME|TEXT        type ID_NAME TEXT        page ID_NAME N (a ViewPager's page)
 *   touch ID_NAME FX FY (a point of the view, as fractions of its size)        back        wait MS
 *   drag ID_NAME FX1 FY1 FX2 FY2 (down, a few moves, up)
 *   scroll ID_NAME DP (a list or a ScrollView)        ID_NAME#N or TEXT#N: the Nth of them, as printed
 *   start CLASS [key=value|key=int:N|key=enum:CLASS.CONSTANT ...]        pick FILE (answers the chooser)
 *   shot FILE.png        quit
 * </pre>
 * After each command it prints the resumed activity, its visible texts with their id names and
 * error texts, and the latest toast, dialog and popup window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Driver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;
    private int serviceStarts;

    public static void main(String[] args) {
        // The session runs in Robolectric's own class loader: hand the argument on as a property.
        if (args.length > 0) System.setProperty("host.activity", args[0]);
        // A Spinner's pick selects once, in the layout pass, as on a phone (not also at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Result result = new JUnitCore().run(Request.method(Driver.class, "session"));
        result.getFailures().forEach(f -> System.out.println("host failure: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        StubServer.start();
        // The person at the phone allows every permission that the app asks for.
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        // and its sounds play, the default notification sound among them
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // and it has a browser: a VIEW intent for an http(s) link resolves (the link goes out of the app)
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        String firstActivity = System.getProperty("host.activity");
        Intent first;
        if (firstActivity != null) {
            first = new Intent().setClassName(RuntimeEnvironment.getApplication(), firstActivity);
        } else {
            first = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        launch(first);
        settle(300);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tap": tap(find(line.substring(4).trim())); break;
                    case "touch": case "drag": touch(find(w[1]), w[2].split("\\s+")); break;
                    case "type": type(editText(find(w[1])), w.length > 2 ? w[2] : ""); break;
                    case "page": ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2]), false); break;
                    case "scroll": scroll(find(w[1]), Integer.parseInt(w[2])); break;
                    case "back": back(); break;
                    case "wait": settle(Long.parseLong(w[1])); break;
                    case "start": start(line.substring(6).trim().split("\\s+")); break;
                    case "pick": pick(new File(line.substring(5).trim())); break;
                    case "shot": shot(w[1]); break;
                    default: System.out.println("unknown command");
                }
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle(200);
            print();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(String[] words) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[0]);
        for (int i = 1; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (value.startsWith("int:")) {
                intent.putExtra(kv[0], Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("enum:")) {
                int dot = value.lastIndexOf('.');
                intent.putExtra(kv[0], Enum.valueOf((Class) Class.forName(value.substring(5, dot)), value.substring(dot + 1)));
            } else {
                intent.putExtra(kv[0], value);
            }
        }
        launch(intent);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
    }

    /** Answers the latest request (the phone's chooser) as the gallery would: with the picture file. */
    private void pick(File file) {
        ShadowActivity activity = shadowOf(stack.peek().get());
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** The back key, down and up, to the window that has the keys: a focusable popup, a dialog, the activity. */
    private void back() {
        PopupWindow popup = popup();
        View window = popup != null && popup.isFocusable() ? popup.getContentView().getRootView()
                : dialog() != null ? dialog().getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Lets time pass: background threads run, the main looper handles what they posted. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followActivities();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app started and drops what it finished, as the system would. */
    @SuppressWarnings("unchecked")
    private void followActivities() throws ClassNotFoundException {
        // Robolectric hands the latest first: start them in the order the app did
        Deque<Intent> started = new ArrayDeque<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.push(next);
        }
        for (Intent next : started) {
            if (next.getComponent() == null) {
                Intent carried = next.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's
                System.out.println("intent outside the app: " + next + (carried == null ? "" : " carrying "
                        + carried.getAction() + " " + carried.getData()));
                continue;
            }
            launch(next);
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()),
                        service).create().startCommand(0, ++serviceStarts);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing() && stack.remove(c)) c.destroy();
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
        }
    }

    /** The latest popup window, while it shows over the resumed activity. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Context c = popup == null || !popup.isShowing() ? null : popup.getContentView().getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c != null && c == stack.peek().get() ? popup : null;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null ? dialog : null;
    }

    /** What is shown, the topmost first: the latest popup window, the latest dialog, the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        if (popup != null) roots.add(popup.getContentView());
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(stack.peek().get().getWindow().getDecorView());
        return roots;
    }

    /** A view by its id name (the app's, else the system's) or its text; KEY#N: the Nth of them, as printed. */
    private View find(String key) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(key);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 0;
        String name = n > 0 ? nth.group(1) : key;
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        int appId = res.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        int id = appId != 0 ? appId : res.getIdentifier(name, "id", "android");
        for (View root : roots()) {
            View v = id != 0 ? shown(root, c -> c.getId() == id, n) : null;
            if (v == null && id != 0 && n == 0) v = root.findViewById(id);
            if (v == null) v = byText(root, name, n);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /**
     * The Nth view that matches (as printed), scrolled into view as a user would; with N 0 the first on the screen
     * (a ViewPager's other pages are not), else the first that shows once scrolled into view, else the first.
     */
    private View shown(View root, Predicate<View> match, int n) {
        List<View> found = new ArrayList<>();
        collect(root, match, found);
        if (n > found.size()) return null;
        if (n > 0) {
            intoView(found.get(n - 1));
            return found.get(n - 1);
        }
        for (View v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
        for (View v : found) if (intoView(v)) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    /** Scrolls what holds the view (a ScrollView, a list) until it shows; whether it does. */
    private boolean intoView(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v.getGlobalVisibleRect(new Rect());
    }

    /** Scrolls a list or a ScrollView down by DP (up if negative), as a finger's swipe would. */
    private void scroll(View v, int dp) {
        int px = Math.round(dp * v.getResources().getDisplayMetrics().density);
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(px); else v.scrollBy(0, px);
    }

    private void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /**
     * A click on the view or the nearest clickable view that holds it, or for a row of a list (a ListView, a
     * dialog's items) the list's item click; none on a disabled view or one not shown.
     */
    private void tap(View v) {
        draw(v.getRootView());
        if (!v.isEnabled() || !v.isShown()) {
            System.out.println(v.isShown() ? "disabled: nothing happens" : "not shown: nothing happens");
            return;
        }
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isClickable()) {
                v = row;
                break;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /**
     * A finger put down at a point of the view and lifted there (FX FY), or moved in a few steps to a second
     * point and lifted there (FX1 FY1 FX2 FY2); points as fractions of the view's size.
     */
    private void touch(View v, String[] p) {
        draw(v.getRootView());
        float x = Float.parseFloat(p[0]) * v.getWidth(), y = Float.parseFloat(p[1]) * v.getHeight();
        float x2 = Float.parseFloat(p[p.length - 2]) * v.getWidth(), y2 = Float.parseFloat(p[p.length - 1]) * v.getHeight();
        int steps = p.length > 2 ? 5 : 0;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE,
                    x + (x2 - x) * i / steps, y + (y2 - y) * i / steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * steps + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** As on a phone: the box takes the focus and the text, then the keyboard's Done where the box asks for it. */
    private void type(EditText e, String text) {
        e.requestFocus();
        e.setText(text);
        if ((e.getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The edit box itself, or the first one inside a control that wraps it. */
    private EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = editText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * The view that shows the text, else the clickable view under it (a word laid over an image button),
     * else the clickable view around it short of a list (whose row tap() clicks).
     */
    private View byText(View root, String text, int n) {
        View v = shown(root, c -> c instanceof TextView && text.contentEquals(((TextView) c).getText()), n);
        if (v != null && !v.isClickable() && v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            Rect word = new Rect(), under = new Rect();
            v.getGlobalVisibleRect(word);
            for (int i = parent.indexOfChild(v) - 1; i >= 0; i--) {
                View s = parent.getChildAt(i);
                if (s.isClickable() && s.getVisibility() == View.VISIBLE && s.getGlobalVisibleRect(under)
                        && under.contains(word.centerX(), word.centerY())) return s;
            }
        }
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
            c = (View) c.getParent();
        }
        return c != null && c.isClickable() ? c : v;
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("no activity");
            return;
        }
        System.out.println("activity: " + stack.peek().get().getClass().getName());
        texts(stack.peek().get().getWindow().getDecorView(), "  ");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            // a toast of its own view (ToastUtils') shows its text in the view's message
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            System.out.println("toast: " + (message != null ? message.getText() : ShadowToast.getTextOfLatestToast()));
        }
        lastToast = toast;
        if (dialog() != null) {
            System.out.println("dialog: " + dialog().getClass().getName());
            texts(dialog().getWindow().getDecorView(), "  ");
        }
        if (popup() != null) {
            System.out.println("popup:");
            texts(popup().getContentView(), "  ");
        }
        System.out.flush();
    }

    private void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        String name = v.getId() > 0 ? idName(v.getId()) : "";
        if (v instanceof EditText && v.getParent() instanceof View && ((View) v.getParent()).getId() > 0) {
            // an edit box inside a control: the control's id is the one to type into
            name = idName(((View) v.getParent()).getId()) + " > " + name;
        }
        boolean scrolls = v.canScrollVertically(1) || v.canScrollVertically(-1);
        if (text.length() > 0 || (!name.isEmpty() && (v.isClickable() || v instanceof ViewPager || v instanceof EditText || scrolls))) {
            String state = v instanceof Checkable ? (((Checkable) v).isChecked() ? " (checked)" : " (unchecked)") : "";
            if (!v.isEnabled()) state += " (disabled)";
            if (scrolls && !(v instanceof TextView)) state += " (scrolls)";
            if (v instanceof TextView && ((TextView) v).getError() != null) state += " (error: " + ((TextView) v).getError() + ")";
            System.out.println(indent + (name.isEmpty() ? "" : name + " [" + v.getClass().getSimpleName() + "]")
                    + (text.length() > 0 ? (name.isEmpty() ? "" : ": ") + text : "") + state);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }

    private String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws a window, as the phone does before a touch reaches it (a view may size itself in onDraw). */
    private Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(roots().get(0)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
