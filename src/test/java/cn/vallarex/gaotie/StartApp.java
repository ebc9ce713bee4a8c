/*
 * A run for looking at the start screen rather than a check: it asserts nothing and fails only
 * when starting, drawing or writing the picture throws. It prints the application and launcher
 * class names, then the texts of the shown views walked depth-first from the decor view, then the
 * size of the saved picture.
 */
package cn.vallarex.gaotie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the manifest's application is created, the launcher activity
 * is launched, and its first screen is shown as its visible texts and saved as
 * target/start-screen.png. Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher comes from the manifest's launch intent instead of a fixed class, so the
        // run follows whatever activity the manifest marks.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper runs work the start posted, such as layout passes and handler
        // messages, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("application " + app.getClass().getName() + ", launcher " + launcher.getName());
        System.out.println("visible texts:");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The screen comes from the @Config qualifiers: 360 by 640 dp at xhdpi, two pixels per dp,
        // so the decor view is about 720 by 1280. A view of zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode, draw paints real pixels; otherwise the picture would
        // stay empty.
        root.draw(new Canvas(picture));
        // The relative path is resolved against the working directory, which is the project root
        // when Maven runs the test.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + picture.getWidth() + "x" + picture.getHeight() + " saved as " + file.getPath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text stays on one output line; empty texts are not
            // printed.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
