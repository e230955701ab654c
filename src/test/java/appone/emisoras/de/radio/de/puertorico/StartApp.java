/*
 * Captures the main screen at a fixed 360x640dp size with native graphics, so the saved bitmap
 * holds really drawn pixels.
 */
package appone.emisoras.de.radio.de.puertorico;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens the launcher activity against the backend stand-in,
 * prints what the main screen shows and saves it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void showMainScreen() throws Exception {
        XRadioMainActivity activity = launch();
        // The deadline is in wall-clock milliseconds, so the condition given to waitFor turns true
        // only two seconds after launch.
        long imagesLoaded = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > imagesLoaded);
        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view, so a width or height of 0 would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory, so if target does not exist, FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Toolbar: " + title(activity));
        System.out.println("Tab: " + activity.bottomNavigation.getMenu()
                .findItem(activity.bottomNavigation.getSelectedItemId()).getTitle());
        for (String name : names(activity, "genres")) {
            System.out.println("  " + name);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
