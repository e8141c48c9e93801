package tech.cydario.davschool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host: runs the school server's stand-in, opens MainActivity with the
 * given user signed in, taps the named screen, and prints what it shows once the replies are in,
 * saving a picture of the window as target/SCREEN.png.
 *
 *     mvn -B test -Dtest=StartApp -Dscreen=SourceList -DlogId=7
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Both properties have defaults, so the test also runs with no -D flags.
        String screen = System.getProperty("screen", "SourceList");
        MainActivity activity = Screens.start(System.getProperty("logId", ""));
        Screens.open(activity, screen);
        // The wait is a fixed two seconds, not a wait for a given reply; what comes back later is
        // not printed.
        Screens.settleFor(2000);

        View window = activity.getWindow().getDecorView();
        System.out.println("== " + screen + " (signed in: " + System.getProperty("logId", "") + ")");
        for (String text : Screens.texts(window)) {
            System.out.println(text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        // The qualifiers give 360 x 640 dp at xhdpi, a 720 x 1280 pixel picture.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream makes no directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/" + screen + ".png");
    }
}
