/*
 * Launches the manifest's launcher activity under Robolectric against a freshly started
 * StubServer, prints the texts its window shows once they stop changing and, on native graphics,
 * saves the window as a PNG. The server's root URL goes into the sp2p.rootUrl system property
 * before the activity exists, so the value is already in place while the activity starts up.
 * settle() then polls texts() over the decor view, and the server is stopped in a finally block
 * whatever fails.
 */
package com.dalbelix.sp2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the stand-in server and the manifest's launcher activity against it, prints the start screen's
 * visible texts; with native graphics (-Drobolectric.graphicsMode=NATIVE) it also saves a screenshot
 * (-Dsp2p.screenshot, default target/start-screen.png).
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false (not a *Test: not in normal runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 0 when sp2p.port is unset or not a number.
        StubServer server = new StubServer(Integer.getInteger("sp2p.port", 0)).start();
        System.setProperty("sp2p.rootUrl", server.rootUrl());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Restricting the launcher query to the app's own package keeps other launchers out;
            // if nothing matches, launcher is null and the next line throws.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            // Making the intent explicit gives the built activity the same MAIN/LAUNCHER intent
            // that resolved it.
            main.setClassName(app, launcher.activityInfo.name);
            Activity act = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                    .setup().get();
            View root = act.getWindow().getDecorView();
            System.out.println("Launcher " + launcher.activityInfo.name + " against " + server.rootUrl() + " shows:");
            for (String t : settle(root)) System.out.println("  " + t);
            File png = new File(System.getProperty("sp2p.screenshot", "target/start-screen.png"));
            // Only Robolectric's NATIVE graphics mode draws real pixels, so in any other mode only
            // a note is printed.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
                System.out.println("No screenshot (native graphics not asked for: -Drobolectric.graphicsMode=NATIVE)");
            } else try {
                // A zero-sized decor view makes createBitmap throw; that and any write failure
                // land in the catch below, and the texts already printed still stand.
                Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bm));
                // Goes through the absolute file so that the default relative path still has a
                // parent directory to create.
                png.getAbsoluteFile().getParentFile().mkdirs();
                try (FileOutputStream o = new FileOutputStream(png)) {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                System.out.println("Screenshot: " + png.getAbsolutePath());
            } catch (Throwable e) {
                System.out.println("No screenshot (" + e + ")");
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the visible texts stay the same for 1.5 s (at most 20 s). */
    static List<String> settle(View root) throws InterruptedException {
        // Example: texts change at 0.3 s and then hold; the first 100 ms pass more than 1.5 s
        // later, near 1.9 s, breaks. last starts empty, so a screen with no texts settles after
        // 1.5 s. If the texts never settle, the loop ends at 20 s and returns the latest snapshot.
        List<String> last = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000, stable = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = new ArrayList<>();
            texts(root, now);
            if (!now.equals(last)) stable = System.currentTimeMillis();
            else if (System.currentTimeMillis() - stable > 1500) break;
            last = now;
            // The sleep gives background work time to post its results to the main looper before
            // the next idle.
            Thread.sleep(100);
        }
        return last;
    }

    /**
     * Collects texts depth-first in layout order. isShown prunes any subtree that is hidden itself
     * or has a hidden ancestor, empty texts are skipped, and checked compound buttons get a "* "
     * prefix.
     */
    static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add((v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? "* " : "") + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
