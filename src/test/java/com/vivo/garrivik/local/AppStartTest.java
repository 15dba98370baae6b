package com.vivo.garrivik.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.garrivik.local.view.TimeManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The program's start as its host starts it: the Application from the manifest, the launcher and
 * the main screen, closed and then opened. Prints the text each screen shows and saves a PNG of it
 * into target/screens (README: "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWhoseButtonTurnsTimeManagementOn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppFeature);
        // A device with no network: no request leaves the host.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity guide = Robolectric.buildActivity(MainGuideActivity.class).setup().get();
        show("launcher", guide);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TimeManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        Activity main = Robolectric.buildActivity(TimeManagerActivity.class, next).setup().get();
        View open = main.findViewById(R.id.tv_open_time_manager);
        assertNotNull(open);
        // The screen loads its state on a worker thread and shows it on the main thread.
        waitUntilShown(open);
        show("main-closed", main);

        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Secure.getInt(main.getContentResolver(), "key_time_manager_function_switch", 0));
        waitUntilShown(main.findViewById(R.id.stop_time));
        show("main-open", main);
        assertTrue(!open.isShown());
    }

    private static void waitUntilShown(View view) throws InterruptedException {
        for (int i = 0; i < 100 && !view.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.isShown());
    }

    private static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")" + text);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
