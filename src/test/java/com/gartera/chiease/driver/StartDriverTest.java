package com.gartera.chiease.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import chiease.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's driver: starts the server stand-in, launches the app's launcher activity
 * and follows a script of steps, one a line ({@code tap TEXT} (a text or an empty field's hint),
 * {@code tap @id_name}, {@code type TEXT}, {@code back}, {@code wait MS}, {@code #} a comment).
 * After the launch and each step it follows the activities started, prints the screen's visible
 * texts and saves it as a PNG under target/driver. The script is the file of -Dscript, else
 * src/test/resources/driver/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriverTest {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/driver");
    private int screen;
    /** The text field tapped last, which type fills. */
    private EditText field;

    @Test
    public void runScript() throws Exception {
        String script = System.getProperty("script", "src/test/resources/driver/start.txt");
        if (System.getProperty("chiease.baseUrl") == null) {
            System.setProperty("chiease.baseUrl", new StubServer(new File("stubs/server/data")).start(0).baseUrl());
        }
        prepareDevice();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        settle(1500);
        show("launch");
        for (String line : Files.readAllLines(new File(script).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] step = line.split(" ", 2);
            String arg = step.length > 1 ? step[1] : "";
            switch (step[0]) {
                case "tap":
                    View view = find(arg);
                    view.requestFocus();
                    if (view instanceof EditText) {
                        field = (EditText) view;
                    }
                    while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                        view = (View) view.getParent();
                    }
                    if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                        // a row of a list or grid: its item click
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                    break;
                case "type":
                    (field != null && field.isShown() ? field : (EditText) find(EditText.class)).setText(arg);
                    break;
                case "back":
                    List<View> roots = roots();
                    View root = roots.get(roots.size() - 1);
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "wait":
                    settle(Long.parseLong(arg));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            settle(1000);
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            show(line);
        }
    }

    /** What Robolectric's device lacks: free storage, the app's permissions, media durations. */
    private void prepareDevice() {
        Context context = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{context.getFilesDir(), context.getCacheDir(), context.getExternalCacheDir(),
                context.getExternalFilesDir(null), Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private Activity top() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
            close();
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Destroys the finished activities; the one that comes on top again resumes with the result. */
    private void close() {
        ActivityController<? extends Activity> top = stack.peek();
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                (controller == top ? controller.pause().stop() : controller).destroy();
            }
        }
        if (top != null && top != stack.peek() && !stack.isEmpty()) {
            Activity done = top.get();
            stack.peek().restart().resume();
            try {
                shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException notForResult) {
                // it was not started for a result
            }
        }
    }

    /**
     * Runs the main looper for ms (on the clock and in real time, for the server's replies),
     * closes each activity that finishes and starts each that the app starts.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            close();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("== leaves the app: " + next);
                } else {
                    start(next);
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The windows of the top activity: its own first, then its dialogs and pop-ups. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        roots.add(top().getWindow().getDecorView());
        for (View view : all) {
            Context context = view.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top() && !roots.contains(view) && view.isShown()) {
                roots.add(view);
            }
        }
        return roots;
    }

    /**
     * The first shown view, in the topmost window first, of the id @name, or else whose text (or
     * empty field's hint) is (or else has) what.
     */
    private View find(Object what) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            collect(root, found);
        }
        String text = String.valueOf(what);
        int id = text.startsWith("@") ? top().getResources().getIdentifier(text.substring(1), "id", top().getPackageName()) : 0;
        View near = null;
        for (View view : found) {
            CharSequence shown = label(view);
            if (what instanceof Class ? ((Class<?>) what).isInstance(view) : id != 0 ? view.getId() == id
                    : shown != null && text.contentEquals(shown)) {
                return view;
            }
            if (near == null && shown != null && shown.toString().contains(text)) {
                near = view;
            }
        }
        if (near == null) {
            throw new AssertionError("no view " + what + " on " + top().getClass().getSimpleName());
        }
        return near;
    }

    /** A text view's text, or its hint while it is empty. */
    private static CharSequence label(View view) {
        if (!(view instanceof TextView)) {
            return null;
        }
        TextView text = (TextView) view;
        return text.length() > 0 ? text.getText() : text.getHint();
    }

    private static void collect(View view, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Prints the visible texts of the top activity and its windows, and saves them as a PNG. */
    private void show(String step) throws Exception {
        String name = String.format("%02d-%s", screen++, top().getClass().getSimpleName());
        System.out.println("== " + name + " (after: " + step + ")");
        List<View> roots = roots();
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, found);
            for (View view : found) {
                CharSequence shown = label(view);
                if (shown != null && shown.length() > 0) {
                    System.out.println("  " + (view instanceof EditText ? "[" + shown + "]" : shown));
                }
            }
            // each window placed by its gravity and offset, as the window manager does
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, decor.getWidth(), decor.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
