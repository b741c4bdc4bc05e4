/*
 * Runs as a command-line program by starting JUnit on its own single test. Robolectric hosts that
 * test on a 360x640dp xhdpi screen with native graphics, so views really draw. main hands the
 * arguments to the test through the start.text system property, prints the trace of any failure,
 * and sets the exit code from the result. Both screenshots go into the folder named by start.out.
 */
package com.example.android.softkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import gifapi.GifApiServer;

import org.jalvino.gifex.Settings;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start, with Robolectric as the host device: boots the app (KeyboardApp, then the
 * launcher activity), starts the keyboard on an editor, types the command line's text key by key,
 * prints the editor's text and writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // JUnit creates the test instance itself, so a system property is how the arguments reach
        // run; the arguments hello and world become "hello world".
        System.setProperty("start.text", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when the test passed, so a calling script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException, InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // No GIF API can be had here: the GIF library's client is sent to the loopback stand-in.
        Settings.apply(new Settings.Builder().setClient(GifApiServer.client()));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible; idling
        // the main looper then runs any work it posted before the screen is drawn.
        Activity home = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View homeView = home.getWindow().getDecorView();
        File homePng = write("home.png", homeView, null);

        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(editorActivity);
        editorActivity.setContentView(editor);
        SoftKeyboard keyboard = KeyboardHarness.start(editor);
        KeyboardHarness.type(keyboard, System.getProperty("start.text", ""));
        // Suggestions are worked out off the main thread: give the strip a moment to fill.
        for (int i = 0; i < 200 && keyboard.candidates.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Editor text: " + editor.getText());

        // The keyboard's own window root is passed so that write draws it over the foot of the
        // editor screen.
        File keyboardPng = write("keyboard.png", editorActivity.getWindow().getDecorView(),
                keyboard.getWindow().getWindow().getDecorView());
        System.out.println("Home screen: " + homePng);
        System.out.println("Editor with keyboard: " + keyboardPng);
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the launcher activity's class by name; asSubclass throws ClassCastException
            // for a non-Activity, and a missing class is rethrown as IllegalStateException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the screen, and the keyboard's window at its foot when there is one. */
    private static File write(String name, View screen, View inputView) throws IOException {
        int width = screen.getWidth();
        int height = screen.getHeight();
        // Sized from the already laid-out screen; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (inputView != null) {
            // Moves the origin down so that the keyboard's bottom edge meets the screen's: on a
            // 1280 px screen, a 500 px keyboard is drawn from y 780.
            canvas.translate(0, height - inputView.getHeight());
            inputView.draw(canvas);
        }
        // The folder must already exist, since nothing here creates it.
        File file = new File(System.getProperty("start.out", "target"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
