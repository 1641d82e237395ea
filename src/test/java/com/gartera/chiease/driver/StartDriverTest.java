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
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import chiease.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start command's driver: starts the server stand-in, launches the app's launcher activity
 * and follows a script of steps, one a line ({@code tap TEXT} (a text or an empty field's hint,
 * or a link in a text), {@code tap @id_name}, either with {@code #N} for the Nth match and
 * alternatives ({@code tap A | @b}: the first that is shown),
 * {@code type TEXT}, {@code enter}, {@code say MS}, {@code say TEXT}, {@code swipe @id_name},
 * {@code pick FILE}, {@code back}, {@code wait MS}, {@code #} a comment).
 * After the launch and each step it follows the activities started, prints the screen's visible
 * texts and saves it as a PNG under target/driver. The script is the file of -Dscript, else
 * src/test/resources/driver/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartDriverTest.WavExtractor.class, StartDriverTest.PreparingVideoView.class})
public class StartDriverTest {

    /** The device's media extractor, which reads a WAV file's header (a recorded file or a served URL) as a device's does. */
    @Implements(MediaExtractor.class)
    public static class WavExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
                head.put(in.readNBytes(44));
            } catch (IOException notAWav) {
                // a missing file or URL: left to Robolectric
            }
            if (head.position() == 44 && head.getInt(0) == 0x46464952 && head.getInt(8) == 0x45564157) {
                MediaFormat format = MediaFormat.createAudioFormat("audio/raw", head.getInt(24), head.getShort(22));
                format.setLong(MediaFormat.KEY_DURATION, 1000000L * head.getInt(40) / head.getInt(28));
                addTrack(DataSource.toDataSource(path), format, new byte[0]);
            }
            super.setDataSource(path);
        }
    }

    /** The device's video view, which opens its video and tells its prepared listener, as a device's does. */
    @Implements(VideoView.class)
    public static class PreparingVideoView extends ShadowVideoView {
        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            new Handler(Looper.getMainLooper()).post(() -> {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    player.prepare();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(player);
                }
            });
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/driver");
    private int screen;
    /** The real time up to which the main looper's clock has run. */
    private long ran = System.currentTimeMillis();
    /** When the current touch gesture began. */
    private long touched;
    /** The text field tapped last, which type fills. */
    private EditText field;
    /** How many ms of a loud tone the microphone still hears (say MS). */
    private volatile double said;
    /** The spoken text that the microphone hears (say TEXT), read from its position on. */
    private volatile ShortBuffer voice = ShortBuffer.allocate(0);
    /** The last activity started outside the app, and the activity that started it (pick). */
    private Intent asked;
    private Activity asker;

    @Test
    public void runScript() throws Exception {
        String script = System.getProperty("script", "src/test/resources/driver/start.txt");
        if (System.getProperty("chiease.baseUrl") == null) {
            System.setProperty("chiease.baseUrl", new StubServer(new File("stubs/server/data")).start(0).baseUrl());
        }
        prepareDevice();
        // frames come from the clock, so that animations run the time that wait gives them
        ShadowChoreographer.setPaused(true);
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
                    String[] nth = arg.split(" #(?=\\d+$)");
                    View shown = find(nth[0], nth.length > 1 ? Integer.parseInt(nth[1]) : 1), view = shown;
                    view.requestFocus();
                    if (view instanceof EditText) {
                        field = (EditText) view;
                    }
                    ClickableSpan link = link(view, nth[0]);
                    while (link == null && !view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    if (!view.isEnabled()) {
                        throw new AssertionError("not enabled: " + line + " on " + top().getClass().getSimpleName());
                    }
                    // a styled text without a link is touched where the text is drawn, a view of
                    // the id that takes no click itself at its centre (what is drawn there takes it)
                    float[] at = link != null || shown instanceof EditText ? null : nth[0].startsWith("@")
                            ? shown.isClickable() ? null : new float[]{shown.getWidth() / 2f, shown.getHeight() / 2f}
                            : shown instanceof TextView && ((TextView) shown).getText() instanceof Spanned ? place((TextView) shown, nth[0]) : null;
                    if (link != null) {
                        link.onClick(view);
                    } else if (at != null && touch(shown, MotionEvent.ACTION_DOWN, 0, at[0], at[1])) {
                        touch(shown, MotionEvent.ACTION_UP, 50, at[0], at[1]);
                    } else if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                        // a row of a list or grid: its item is clicked
                        AdapterView<?> rows = (AdapterView<?>) view.getParent();
                        int position = rows.getPositionForView(view);
                        rows.performItemClick(view, position, rows.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                    break;
                case "type":
                    field().setText(arg);
                    break;
                case "enter":
                    // the keyboard's action key, as the keyboard reads it from the field
                    EditorInfo editor = new EditorInfo();
                    field().onCreateInputConnection(editor);
                    field().onEditorAction(editor.imeOptions & EditorInfo.IME_MASK_ACTION);
                    break;
                case "say":
                    if (arg.matches("\\d+")) {
                        said = Long.parseLong(arg);
                    } else {
                        // the text as the speech stand-in's synthesizer speaks it (at its volume 50)
                        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                        ReflectionHelpers.callStaticMethod(Class.forName("com.iflytek.cloud.SpeechAudio"), "encode",
                                ClassParameter.from(CharSequence.class, arg), ClassParameter.from(int.class, 8000),
                                ClassParameter.from(ByteArrayOutputStream.class, pcm));
                        voice = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    }
                    break;
                case "swipe":
                    // a finger drawn from right to left across the view in 100 ms: a pager's next page
                    View pager = find(arg, 1);
                    for (int i = 0; i <= 10; i++) {
                        touch(pager, i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                                10 * i, pager.getWidth() * (0.9f - 0.08f * i), pager.getHeight() / 2f);
                    }
                    break;
                case "pick":
                    // the system picker's answer to the activity that asked it
                    shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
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

    /**
     * What Robolectric's device lacks: free storage, the app's permissions, media durations, a
     * microphone that hears what say gives it, and decoders for the served video (which pass its
     * pictures through and drop its sound).
     */
    private void prepareDevice() {
        Context context = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{context.getFilesDir(), context.getCacheDir(), context.getExternalCacheDir(),
                context.getExternalFilesDir(null), Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    if (voice.hasRemaining()) {
                        data[offset + i] = voice.get();
                        continue;
                    }
                    said -= 1000.0 / record.getSampleRate();
                    data[offset + i] = said > 0 ? (short) (8000 * Math.sin(said * 2 * Math.PI * 220 / 1000)) : 0;
                }
                return size;
            }
        });
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("driver." + mime)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setColorFormats(mime.startsWith("video") ? new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null).build()).build());
            ShadowMediaCodec.addDecoder("driver." + mime, new ShadowMediaCodec.CodecConfig(100000, 100000,
                    (in, out) -> (mime.startsWith("video") ? out : ByteBuffer.allocate(in.remaining())).put(in)));
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if (clearTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            // the whole task, or the instance of the started activity and those above it, finish
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
                if (!clearTask && controller.get().getClass() == type) {
                    break;
                }
            }
            close(false);
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Destroys the finished activities; the one that comes on top again (if back) resumes with the result. */
    private void close(boolean back) {
        ActivityController<? extends Activity> top = stack.peek();
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                (controller == top ? controller.pause().stop() : controller).destroy();
            }
        }
        if (back && top != null && top != stack.peek() && !stack.isEmpty()) {
            Activity done = top.get();
            stack.peek().restart();
            try {
                // as on Android, the result comes between onStart and onResume
                shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException notForResult) {
                // it was not started for a result
            }
            stack.peek().resume();
        }
    }

    /**
     * Runs the main looper for ms (on the clock and in real time, for the server's replies),
     * closes each activity that finishes and starts each that the app starts.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(10);
            // the clock goes as far as real time has gone, which the app's System.currentTimeMillis reads
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - ran));
            ran = now;
            close(true);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("== leaves the app: " + next);
                    asked = next;
                    asker = top();
                } else {
                    start(next);
                }
            }
            // a window shown last (an activity's, a dialog's) is laid out by the frames of more rounds
        } while (System.currentTimeMillis() < end || !stack.isEmpty() && (System.currentTimeMillis() < end + 1000 && roots().stream().anyMatch(View::isLayoutRequested)
                || System.currentTimeMillis() < end + 10000 && roots().stream().anyMatch(view -> view.getWidth() == 0)));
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

    /** The text field tapped last while it is shown, else the first field. */
    private EditText field() {
        return field != null && field.isShown() ? field : (EditText) find(EditText.class, 1);
    }

    /** Gives view a touch event at x, y (in its own coordinates), ms after the gesture's down; whether it took it. */
    private boolean touch(View view, int action, long ms, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            touched = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(touched, touched + ms, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /**
     * Where text is drawn in the text view, in the view's coordinates (the middle of its first
     * line); null if it isn't there or a link covers part of it.
     */
    private static float[] place(TextView view, String text) {
        Layout layout = view.getLayout();
        int start = view.getText().toString().indexOf(text), end = start + text.length();
        if (start < 0 || layout == null || ((Spanned) view.getText()).getSpans(start, end, ClickableSpan.class).length > 0) {
            return null;
        }
        int line = layout.getLineForOffset(start);
        float right = layout.getLineForOffset(end) == line ? layout.getPrimaryHorizontal(end) : layout.getLineRight(line);
        return new float[]{(layout.getPrimaryHorizontal(start) + right) / 2 + view.getTotalPaddingLeft() - view.getScrollX(),
                (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop() - view.getScrollY()};
    }

    /** The link of the view's text whose text is text. */
    private static ClickableSpan link(View view, String text) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        if (shown instanceof Spanned) {
            for (ClickableSpan span : ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class)) {
                if (text.contentEquals(shown.subSequence(((Spanned) shown).getSpanStart(span), ((Spanned) shown).getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * The nth shown view, in the topmost window first, of the id @name, or else whose text (or
     * empty field's hint) is (or else has) what; of alternatives (what | other) those of the first
     * come first.
     */
    private View find(Object what, int nth) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            collect(root, found);
        }
        List<View> exact = new ArrayList<>();
        List<View> near = new ArrayList<>();
        for (String text : String.valueOf(what).split(" \\| ")) {
            int id = text.startsWith("@") ? top().getResources().getIdentifier(text.substring(1), "id", top().getPackageName()) : 0;
            for (View view : found) {
                CharSequence shown = label(view);
                if (what instanceof Class ? ((Class<?>) what).isInstance(view) : id != 0 ? view.getId() == id
                        : shown != null && text.contentEquals(shown)) {
                    exact.add(view);
                } else if (shown != null && shown.toString().contains(text)) {
                    near.add(view);
                }
            }
        }
        exact.addAll(near);
        if (exact.size() < nth) {
            throw new AssertionError("no view " + what + (nth > 1 ? " #" + nth : "") + " on " + top().getClass().getSimpleName());
        }
        return exact.get(nth - 1);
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
