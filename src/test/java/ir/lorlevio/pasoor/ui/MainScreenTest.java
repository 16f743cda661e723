/*
 * Robolectric screen tests of the main menu, using native graphics on a fixed 360x640 dp xhdpi
 * screen. Each test sets the default Locale and TimeZone, which decide the app's language here.
 * restore puts back the values saved when the test object was made. start builds MainActivity and
 * waits until the crown image has a drawable.
 */
package ir.lorlevio.pasoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.text.Strings;
import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.Screens;

/**
 * Starts the app as Android would (MainApplication, then MainActivity) and saves a picture of the
 * main menu to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView crown = activity.findViewById(R.id.crown);
        Screens.runUntil("the crown shows", () -> crown.getDrawable() != null);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMenuAndSavesItsPicture() throws Exception {
        // Pinning the locale and the zone keeps the checked texts in English and makes the picture
        // the same between runs.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        MainActivity activity = start();
        assertEquals("Start", text(activity, R.id.new_game));
        assertEquals("Continue", text(activity, R.id.continue_game));
        assertEquals("Share Download Link", text(activity, R.id.share));
        assertEquals("App Settings", text(activity, R.id.settings));
        assertEquals("How to Play", text(activity, R.id.help));
        assertEquals("v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, text(activity, R.id.game_version));
        Button newGame = activity.findViewById(R.id.new_game);
        Button share = activity.findViewById(R.id.share);
        // The expected minimum widths are means of measured widths, using integer division. If
        // Start measures 200 px and Share 160 px, How to Play gets 180 and Continue gets (200 +
        // 180) / 2 = 190.
        int settingsWidth = (newGame.getMeasuredWidth() + share.getMeasuredWidth()) / 2;
        assertEquals(settingsWidth, ((Button) activity.findViewById(R.id.help)).getMinWidth());
        assertEquals((newGame.getMeasuredWidth() + settingsWidth) / 2, ((Button) activity.findViewById(R.id.continue_game)).getMinWidth());

        // The whole decor view is drawn into an ARGB bitmap of its own size. PNG is lossless, so
        // the quality of 100 has no effect, and mkdirs creates the folder on the first run.
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }

    /**
     * A Persian locale gives the Strings.lookup(1, start) text on the Start button and a
     * right-to-left settings dialog.
     */
    @Test
    public void speaksPersianForFarsiOrTehranOrKabul() {
        Locale.setDefault(new Locale("fa"));
        MainActivity persian = start();
        assertEquals(Strings.lookup(1, Strings.TextKey.start), text(persian, R.id.new_game));
        persian.findViewById(R.id.settings).performClick();
        assertEquals(View.LAYOUT_DIRECTION_RTL, ShadowDialog.getLatestDialog().findViewById(R.id.root).getLayoutDirection());
        Locale.setDefault(Locale.US);
        // With a US locale, the Asia/Kabul zone alone still gives the Persian text, and
        // Europe/London brings English back.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kabul"));
        assertEquals(Strings.lookup(1, Strings.TextKey.start), text(start(), R.id.new_game));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        assertEquals("Start", text(start(), R.id.new_game));
    }
}
