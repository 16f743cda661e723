/*
 * Robolectric tests of MainActivity against a local BackendServer. Before each test the server
 * starts, the pasoor.api.url property is pointed at it, and configureServices rebuilds the config
 * so that AppConfig picks up that address. After each test the server stops and the earlier
 * property value returns. menu() builds a fresh activity each time, and most tests reach dialogs
 * through ShadowDialog's latest dialog and find buttons by their shown text.
 */
package ir.lorlevio.pasoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.MobileAds;
import com.shawnlin.numberpicker.NumberPicker;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdsInitializer;
import app.prefs.Preferences;
import app.text.AdManager;
import app.text.Strings;
import backend.services.rc.RemoteConfigHelper;
import backend.stub.BackendServer;
import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.Screens;
import push.NotificationHelper;

/** The main menu, its dialogs and prompts, and the ads, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "details?id=com.example.pasoor";
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final String api = System.getProperty("pasoor.api.url");
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        System.setProperty("pasoor.api.url", backend.url());
        app.configureServices();
        // Cleared so that each test sees anew whether the ads start.
        MobileAds.started = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.setProperty("pasoor.api.url", api);
        u5.f_2.reset();
    }

    /**
     * setup() drives the activity through its start-up lifecycle until it is visible.
     */
    private static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Preferences prefs() {
        return Preferences.get(app);
    }

    /** Puts config values on the backend and fetches them, as the app does at start. */
    private void remoteConfig(String key, Object value) throws Exception {
        backend.putConfig(NotificationHelper.getConfig().packageName, key, value);
        // Waits up to 5 seconds for the success callback. Errors are ignored, so a failed fetch
        // surfaces as the failing assert.
        CountDownLatch fetched = new CountDownLatch(1);
        RemoteConfigHelper.fetch(app, fetched::countDown, error -> { });
        assertTrue(fetched.await(5, TimeUnit.SECONDS));
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The banner counts as loaded once any text view inside it reads Ad.
     */
    private static boolean hasAd(View banner) {
        return Screens.withText(banner, "Ad") != null;
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        MainActivity main = menu();
        main.findViewById(R.id.share).performClick();
        // The share intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void settingsShowAndStoreTheirValues() throws Exception {
        // The preferences are set before the menu opens, so the dialog must show them; a speed of
        // 25 reads Slow.
        prefs().putInt("game_speed", 25).apply();
        prefs().putBoolean("jack_soor", false).apply();
        prefs().putInt("max_score", 80).apply();
        MainActivity main = menu();
        main.findViewById(R.id.settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        SeekBar speed = settings.findViewById(R.id.game_speed_seekbar);
        TextView speedName = settings.findViewById(R.id.animation_speed);
        NumberPicker maxScore = settings.findViewById(R.id.max_score_value);
        assertEquals(25, speed.getProgress());
        assertEquals("Slow", speedName.getText().toString());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.jack_soor_enabled)).isChecked());
        assertEquals(80, maxScore.getValue());

        // The listener is called directly with fromUser true. Progress 40 is stored as 50 and
        // named Normal.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 40, true);
        assertEquals(50, prefs().getInt("game_speed", 0));
        assertEquals("Normal", speedName.getText().toString());
        // Each click flips one switch. Every getBoolean default below is the opposite of the
        // expected value, so an assert passes only when the value was actually stored.
        settings.findViewById(R.id.jack_soor_enabled).performClick();
        settings.findViewById(R.id.soors_remove_enabled).performClick();
        settings.findViewById(R.id.last_hand_soor_enabled).performClick();
        settings.findViewById(R.id.last_card_soor_enabled).performClick();
        assertTrue(prefs().getBoolean("jack_soor", false));
        assertFalse(prefs().getBoolean("soors_remove", true));
        assertTrue(prefs().getBoolean("last_hand_soor", false));
        assertFalse(prefs().getBoolean("last_card_soor", true));
        // The picker's value is set through its private setValueInternal by reflection. The stored
        // 70 shows that the change reached the preferences.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        scroll.invoke(maxScore, 70, true);
        assertEquals(70, prefs().getInt("max_score", 0));
        settings.findViewById(R.id.sfx_enabled).performClick();
        assertTrue(AdManager.sfxMuted);
        settings.findViewById(R.id.sfx_enabled).performClick();
        assertFalse(AdManager.sfxMuted);

        // Parallel arrays with one entry per background kind: the row to open, the preview image,
        // the drawable expected after picking, and the preference key.
        int[] layouts = {R.id.cards_background_layout, R.id.game_background_layout};
        int[] images = {R.id.cards_background, R.id.game_background};
        int[] chosen = {R.drawable.x_2, R.drawable.t_5};
        String[] keys = {"card_background", "game_background"};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(layouts[i]).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The row of choices is the first child of the first child of the picker's content
            // view. Its second item is picked, so index 1 is stored and the preview shows
            // chosen[i].
            ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            row.getChildAt(1).performClick();
            // Runs the main looper briefly so that work posted by the click is done before the
            // checks.
            Screens.idle(10);
            assertFalse(picker.isShowing());
            assertEquals(1, prefs().getInt(keys[i], 0));
            assertEquals(chosen[i], shadowOf(((ImageView) settings.findViewById(images[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void howToPlayAndTheRulesShowTheirTexts() {
        MainActivity main = menu();
        main.findViewById(R.id.help).performClick();
        assertTrue(Screens.withText(dialogView(), Strings.getText(Strings.TextKey.how_to_play_text)) != null);
        assertTrue(Screens.withText(dialogView(), "How to Play") != null);
        main.findViewById(R.id.rules).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(Screens.withText(dialogView(), Strings.getText(Strings.TextKey.game_rules_text)) != null);
        assertTrue(Screens.withText(dialogView(), "Game Rules") != null);
        // Consent dismisses the rules dialog through RulesDialog's click listener.
        Screens.withText(dialogView(), "Consent").performClick();
        assertFalse(rules.isShowing());
    }

    /**
     * Uses several fresh activities. The first back press leaves; the next back press shows the
     * rate prompt; after Rate Now, no prompt comes again.
     */
    @Test
    public void backPressesBringTheRatePrompt() {
        MainActivity main = menu();
        main.onBackPressed();
        assertTrue("the first press leaves", main.isFinishing());
        main = menu();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Screens.withText(dialogView(), "Rate Now").performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://" + STORE, store.getDataString());
        main = menu();
        main.onBackPressed();
        assertTrue("rated: no more prompts", main.isFinishing());

        // With rate cleared and rate_number set to 1, the prompt shows again, and Later then
        // leaves.
        prefs().putBoolean("rate", false).putInt("rate_number", 1).apply();
        main = menu();
        main.onBackPressed();
        Screens.withText(dialogView(), "Later").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionBringsTheUpdatePromptOncePerInterval() throws Exception {
        menu();
        // Puts 37 under the version key and fetches it. The checks that follow compare against the
        // dialog that is latest at this point.
        remoteConfig("v3.version.code.google", 37);
        Dialog before = ShadowDialog.getLatestDialog();
        menu();
        // The same dialog object means that opening the menu again within the interval showed no
        // new prompt.
        assertTrue("within the interval", ShadowDialog.getLatestDialog() == before);
        // 86,401,000 ms is one day and one second. Moving the last check that far back lets the
        // next menu show the Update prompt.
        prefs().putLong("last_update_check", System.currentTimeMillis() - 86_401_000L).apply();
        MainActivity main = menu();
        Screens.withText(dialogView(), "Update").performClick();
        assertEquals("market://" + STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsPermissionIsAskedForOnce() {
        // The first menu asks for POST_NOTIFICATIONS; after the permission is granted, a new menu
        // requests nothing.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(menu()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(menu()).getLastRequestedPermission());
    }

    /**
     * The u5.c_2 and u5.f_2 settings are made before the menu opens, so the start-up flow meets
     * them. runUntil then drives the looper until the ads start and, after the check, until the
     * banner shows an ad.
     */
    @Test
    public void consentIsGatheredWithRetriesBeforeTheAdsStart() {
        u5.c_2.setStatus(2);
        u5.c_2.setFormAvailable(true);
        u5.c_2.setFailNextUpdate(true);
        u5.f_2.setFailNextFormLoad(true);
        MainActivity main = menu();
        Screens.runUntil("the ads start", () -> MobileAds.started);
        assertEquals("the form was shown and consent recorded", 3, u5.f_2.a(main).c());
        Screens.runUntil("the banner loads", () -> hasAd(main.findViewById(R.id.banner)));
    }

    @Test
    public void consentFinishesWhenTheRetriedFormIsNoLongerRequired() {
        u5.c_2.setStatus(2);
        u5.c_2.setFormAvailable(true);
        u5.f_2.setFailNextFormLoad(true);
        // Built without setup, so no start-up flow runs. AdsInitializer.initialize is called
        // directly with a Handler on the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        AdsInitializer.initialize(main, new Handler(Looper.getMainLooper()), 3, true, () -> { });
        // idle(0) runs only the work that is already due. The status is changed before the retry,
        // and two seconds of looper time let the flow finish.
        Screens.idle(0);
        u5.c_2.setStatus(1);
        Screens.idle(2000);
        assertTrue(MobileAds.started);
    }

    @Test
    public void adsStayOffWhenRemoteConfigSaysSo() throws Exception {
        remoteConfig("v1.ad.enabled", false);
        MainActivity main = menu();
        // 100 rounds of 10 ms looper time and 5 ms real sleep give any background start time to
        // happen before the test asserts that it did not.
        for (int i = 0; i < 100; i++) {
            Screens.idle(10);
            Thread.sleep(5);
        }
        assertFalse(MobileAds.started);
        assertFalse(hasAd(main.findViewById(R.id.banner)));
    }
}
