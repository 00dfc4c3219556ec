/*
 * Starts the app from IntroActivity, optionally signed in as a member and with storage, camera and
 * location permissions granted. It then builds each screen the previous one starts until none
 * follows. The last screen's visible view tree is printed with IDs, sizes and texts, and its decor
 * view is drawn into a PNG file. nextScreen polls the shadow's started intents, and waitFor and
 * print support the walk and the output.
 */
package com.calledor.snaptour;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.intro.ui.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as its users start it, from IntroActivity, with the REST and chat stand-ins
 * on loopback; follows the screens it opens, prints the one it reaches with its view tree and writes a
 * PNG of it. Not a test of its own (surefire's default names leave it out):
 *
 *   mvn -q test -Dtest=StartApp [-Dstart.user=member|none] [-Dstart.png=target/start.png]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The default for start.user is "member", so any value except "none" signs in before the
        // start.
        if (!"none".equals(System.getProperty("start.user", "member"))) signedInMember("Traveller");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next;
        // The loop ends when a screen starts nothing within 10 s, so the screen it ends on is the
        // one reached.
        while ((next = nextScreen(screen)) != null) {
            // The next screen's class comes from the intent's component name, and the intent is
            // passed so the screen gets its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        waitFor(3000);

        View root = screen.getWindow().getDecorView();
        System.out.println("Reached " + screen.getClass().getName());
        print(root, "  ");
        // The w360dp-h640dp xhdpi qualifiers give 720x1280 pixels, so a full-screen decor view
        // yields a bitmap of that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory. The quality value 100 has no
        // effect on lossless PNG.
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png);
    }

    /** The screen this one starts within 10 s, or null. */
    private static Intent nextScreen(Activity screen) {
        // This polls every 50 ms up to a 10 000 ms deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            // Intents without a component are consumed and skipped, because the loop needs a class
            // name to build the screen.
            if (intent != null && intent.getComponent() != null) return intent;
            waitFor(50);
        }
        return null;
    }

    private static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    private static void print(View view, String indent) {
        // The top byte of a resource ID gives its package: 0x7f is the app's and 0x01 is the
        // framework's. NO_ID (-1) shifts to 0xff and gets no name.
        int pkg = view.getId() >>> 24;
        String id = pkg == 0x7f || pkg == 0x01 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // This check comes after the ID and text are built, so hidden views and all their children
        // are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + view.getWidth() + "x" + view.getHeight() + "]" + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
