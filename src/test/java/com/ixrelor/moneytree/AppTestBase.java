package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The host's part for the tests and the start: the server stand-in on this machine, reached through the JVM
 * proxy setting, and the main looper run on a moving clock as a device would run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // One market day for every run: the stand-in's data (bars, plates, rankings, news, live) follow the market
        // date, which by default moves with the real time. A test may set another clock.
        server.setMarketClock(java.time.LocalDateTime.of(2026, 12, 16, 23, 59));
        StubServer.setProxy(server.port());
    }

    @After
    public void stopServer() {
        StubServer.clearProxy();
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after the given seconds. */
    protected void runUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time of the app's clock. */
    protected void runFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Activity that the app started last, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, java.util.List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    protected static java.util.List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Saves what the Activity shows as a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
