/*
 * Launches the splash activity against the local content server, waits for it to finish and hand
 * over, then opens the activity it started. Each screen is rendered to a PNG only after the main
 * looper has run, so timers and background loads have had a chance to finish first.
 */
package com.fennovan.bbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: the splash, then the screen it hands over to.
 * Each screen shown is saved as screenshots/NAME.png. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(splash, "1-splash");
        TestServer.waitFor(() -> splash.isFinishing());
        Activity home = TestServer.open(shadowOf(splash).getNextStartedActivity());
        // A condition that is always true makes waitFor idle the main looper exactly once, so
        // posted work such as load callbacks runs before the home screen is drawn.
        TestServer.waitFor(() -> true);
        save(home, "2-home");
    }

    /**
     * Draws the window of activity into a PNG.
     */
    static void save(Activity activity, String name) throws Exception {
        // Measuring and laying out the decor view at a fixed 480 by 800, with a bitmap of the same
        // size, gives every screenshot the same dimensions whatever the emulated display is.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
