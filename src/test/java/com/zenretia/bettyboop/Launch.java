/*
 * Starts whatever activity the manifest names as launcher, under Robolectric with native graphics
 * and with the media provider stub registered. It then draws the activity's decor view into a
 * bitmap and saves that bitmap as a PNG.
 */
package com.zenretia.bettyboop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenretia.bettyboop.stubs.MediaProviderStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity under Robolectric and writes a picture of
 * its window to target/home.png. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MediaProviderStub.register();
        final Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager means the test never names the home
        // activity class.
        final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> home =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // window is laid out before it is drawn.
        final Activity activity = Robolectric.buildActivity(home, launcher).setup().get();

        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which must be above zero for
        // createBitmap.
        final Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory the tests run in.
        final File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, and that fails the test.
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Started " + home.getSimpleName() + "; its window is in " + file.getAbsolutePath());
    }
}
