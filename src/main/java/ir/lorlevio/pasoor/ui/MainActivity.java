/*
 * Drives the launcher menu. onCreate binds the buttons, localizes labels and typefaces, and starts
 * a remote config fetch whose success or error is posted to the main-thread handler; that handler
 * may then initialize ads and load the banner. It also asks for notification permission, runs a
 * throttled update check, and sizes the buttons and crown once after the first layout. A back
 * press may be consumed by a rate prompt that appears on alternating presses. Each resume starts a
 * fresh, cancellable config fetch that only logs, and a pause cancels it.
 */
package ir.lorlevio.pasoor.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.ads.AdsInitializer;
import backend.services.rc.RemoteConfigHelper;
import dialogs.HelpDialog;
import dialogs.NewGameDialog;
import dialogs.RulesDialog;
import dialogs.SettingsDialog;
import app.game.cards.Card;
import ir.lorlevio.pasoor.R;
import logging.AdsLog;
import app.prefs.Preferences;
import requests.CancellableRequest;
import app.text.AdHelper;
import app.text.AdManager;
import app.text.ContextUtils;
import app.text.FileHelper;
import app.text.FontProvider;
import app.text.Strings;

public class MainActivity extends AppCompatActivity {
    Button newGameButton;
    Button continueButton;
    Button shareButton;
    Button settingsButton;
    Button helpButton;

    TextView gameVersionText;
    TextView gameTitle;
    TextView charBar;
    ImageView crownImage;
    TextView rulesText;

    /**
     * Holds the fetch started in onResume, so onPause or the next onResume can cancel it; the
     * onCreate fetch is not stored here.
     */
    CancellableRequest configRequest;

    /**
     * Created with no Looper argument during construction on the main thread, so posted work runs
     * on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Makes sizeLayout run once, although both the global-layout listener and the focus callback
     * call it.
     */
    boolean layoutDone = false;

    private void onRemoteConfigFetched() {
        AdsLog.debug("MainActivity", "onCreate: remote config fetch complete!!");
        // Posting instead of calling directly makes onFetchFinished run on the handler's thread,
        // whatever thread delivers the fetch callback.
        handler.post(this::onFetchFinished);
    }

    private void onRemoteConfigError(Exception ex) {
        AdsLog.error("MainActivity", "onCreate: remote config fetch error!!: " + ex.getMessage());
        // The error path also reaches onFetchFinished, so ads can still start using the getters'
        // fallback values.
        handler.post(this::onFetchFinished);
    }

    private void onNewGameClick(View v) {
        new NewGameDialog(this)
                .show();
    }

    private void onContinueClick(View v) {
        if (!hasSavedGame()) {
            Toast.makeText(this, Strings.getText(Strings.TextKey.no_saved_game), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only "load_game" is set, so GameActivity falls back to 2 players.
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("load_game", true);
        startActivity(intent);
    }

    private void onShareClick(View v) {
        // Shares a plain-text store link through a system chooser with a localized title.
        ShareCompat.IntentBuilder.from(this)
                .setText("https://play.google.com/store/apps/details?id=com.example.pasoor")
                .setType("text/plain")
                .setChooserTitle(Strings.getText(Strings.TextKey.share_using))
                .startChooser();
    }

    private void onSettingsClick(View v) {
        new SettingsDialog(this)
                .show();
    }

    private void onHelpClick(View v) {
        new HelpDialog(this)
                .show();
    }

    private void onRulesClick(DisplayMetrics dm, View v) {
        // The dialog is sized as a fraction of the screen: on a 1080x1920 display it is 972 by
        // 1536 pixels.
        new RulesDialog(MainActivity.this)
                .showWithSize((int) (dm.widthPixels * 0.9f), (int) (dm.heightPixels * 0.8f));
    }

    private void loadBanner(String bannerId) {
        AdHelper.loadBanner(this, findViewById(R.id.banner), "main", bannerId, true);
    }

    /**
     * Completion callback of the onResume fetch; it only logs.
     */
    private static void onFetchComplete() {
        AdsLog.debug("MainActivity", "fetch complete!!");
    }

    private static void onFetchError(Exception e) {
        AdsLog.error("MainActivity", "fetch error!!: " + e.getMessage());
    }

    private void onExitClick(Dialog dialog, View v1) {
        dialog.dismiss();
        // Finishing here completes the back press that the rate dialog intercepted.
        finish();
    }

    private void onRateClick(Dialog dialog, View v1) {
        dialog.dismiss();
        try {
            // Opens the store app through the market scheme; if no activity handles it, the https
            // page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pasoor")));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.pasoor")));
        }
        // Once stored, this flag makes maybeShowRateDialog return false on every later call.
        Preferences.get(this).putBoolean("rate", true).apply();
    }

    private static void onLaterClick(Dialog dialog, View v1) {
        dialog.dismiss();
    }

    /**
     * Uses the same store intents as rating but stores no flag, so the prompt can return after the
     * next check interval.
     */
    private void onUpdateClick(Dialog dialog, View v1) {
        dialog.dismiss();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pasoor")));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.pasoor")));
        }
    }

    public void sizeLayout() {
        // layoutDone is set before measuring, so whichever caller comes first does the sizing and
        // later calls return at once.
        if (layoutDone) return;
        layoutDone = true;
        int newGameWidth = newGameButton.getMeasuredWidth();
        int shareWidth = shareButton.getMeasuredWidth();
        // Example: a new-game width of 400 px and a share width of 200 px give help 300, continue
        // (400+300)/2 = 350 and settings (300+200)/2 = 250, so the widths step down evenly between
        // the two measured buttons.
        int settingsWidth = (newGameWidth + shareWidth) / 2;
        helpButton.setWidth(settingsWidth);
        continueButton.setWidth((newGameWidth + settingsWidth) / 2);
        settingsButton.setWidth((settingsWidth + shareWidth) / 2);
        // Integer truncation applies: a 100 px title gives 100/1.1136 = 89.8, so the crown is 89
        // px square.
        int crownSize = (int) (gameTitle.getMeasuredHeight() / 1.1136F); // crown is sized from the title's height
        ViewGroup.LayoutParams lp = crownImage.getLayoutParams();
        lp.width = crownSize;
        lp.height = crownSize;
        crownImage.setLayoutParams(lp);
    }

    void onFetchFinished() {
        AdsLog.debug("MainActivity", "onFetchFinished()");
        // The fetch can finish after the activity is gone, and a destroyed activity skips ad
        // setup.
        if (isDestroyed()) return;
        // The hard-coded id is used when the key is absent.
        final String bannerId = RemoteConfigHelper.getString(
                this,
                "v2.extra.admob.bannerId.1",
                "ca-app-pub-0000000000000000/0000000000"
        );
        // Ads stay on unless remote config sets this flag false; the banner is loaded only from
        // the callback handed to AdsInitializer.
        if (RemoteConfigHelper.getBoolean(this, "v1.ad.enabled", true)) {
            AdsInitializer.initialize(
                    this,
                    handler,
                    3,
                    true,
                    () -> loadBanner(bannerId));
        }
    }

    /**
     * Requests POST_NOTIFICATIONS permission - only on API 33+.
     */
    void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        // Prompts only while the permission is denied, using request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    public boolean hasSavedGame() {
        if (!FileHelper.getSaveDirectory(this).exists()) return false;
        return FileHelper.getSaveFile(this).exists();
    }

    public boolean maybeShowRateDialog() {
        // A user who tapped rate never sees the prompt again.
        if (Preferences.get(this).getBoolean("rate", false)) return false;
        int ratePageSkipping = 3;
        int rateNumber = Preferences.get(this).getInt("rate_number", 0);
        // The counter cycles. A stored 0 gives 0%3 = 0, so it saves 1 and the back press proceeds;
        // the next time 1%3 = 1, so it resets to 0 and shows the dialog. The value never reaches
        // 2, so the prompt appears on every second back press, counted across launches because it
        // lives in Preferences.
        if (rateNumber % ratePageSkipping != 1) {
            Preferences.get(this).putInt("rate_number", rateNumber + 1).apply();
            return false;
        }
        Preferences.get(this).putInt("rate_number", 0).apply();
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate);
        TextView dialogRateText = dialog.findViewById(R.id.dialog_rate_text);
        Button exitButton = dialog.findViewById(R.id.dialog_rate_exit_button);
        Button rateButton = dialog.findViewById(R.id.dialog_rate_rate_button);
        exitButton.setText(Strings.getText(Strings.TextKey.later));
        rateButton.setText(Strings.getText(Strings.TextKey.rate));
        // Index 0 uses textTypeface and buttonTypeface; any other index uses the alt variants.
        if (Strings.languageIndex == 0) {
            dialogRateText.setTypeface(FontProvider.get(this).textTypeface());
            exitButton.setTypeface(FontProvider.get(this).buttonTypeface());
            rateButton.setTypeface(FontProvider.get(this).buttonTypeface());
        } else {
            dialogRateText.setTypeface(FontProvider.get(this).altTextTypeface());
            exitButton.setTypeface(FontProvider.get(this).altButtonTypeface());
            rateButton.setTypeface(FontProvider.get(this).altButtonTypeface());
        }

        // The rate text is formatted with the localized store name as its argument.
        dialogRateText.setText(Strings.getTextWithArgs(Strings.TextKey.rate_text, Strings.getText(Strings.TextKey.play_store)));
        exitButton.setOnClickListener(v1 -> onExitClick(dialog, v1));
        rateButton.setOnClickListener(v1 -> onRateClick(dialog, v1));
        dialog.show();
        // Returning true tells onBackPressed the press was consumed, so the activity stays open.
        return true;
    }

    public void checkForUpdate() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateCheckTime = Preferences.get(this).getLong("last_update_check", 0L);
        // The remote value is in seconds, so the default 86400 becomes 86,400,000 ms.
        long updateCheckInterval = RemoteConfigHelper.getInt(this, "v3.update.check.interval", 86400) * 1000L;
        AdsLog.debug("MainActivity", "updateCheckInterval = " + updateCheckInterval);
        AdsLog.debug("MainActivity", "currentTime - lastUpdateCheckTime = " + (currentTime - lastUpdateCheckTime));
        // A stored 0 means no earlier check, so the first run always proceeds. With the default
        // interval, a check 50,000,000 ms ago returns early and one 90,000,000 ms ago continues.
        if (lastUpdateCheckTime != 0 && currentTime - lastUpdateCheckTime <= updateCheckInterval) return;
        // The timestamp is saved before the version test, so the check is throttled even when no
        // update is found.
        Preferences.get(this).putLong("last_update_check", currentTime).apply();
        int currentVersionCode = RemoteConfigHelper.getInt(this, "v3.version.code.google", 0);
        AdsLog.debug("MainActivity", "currentVersionCode = " + currentVersionCode);
        // Only a remote version code above 36 shows the dialog; the default 0 never does.
        if (currentVersionCode <= 36) return;
        AdsLog.debug("MainActivity", "new update available");
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);
        final TextView updateText = dialog.findViewById(R.id.dialog_update_text);
        Button noButton = dialog.findViewById(R.id.dialog_update_no_button);
        Button yesButton = dialog.findViewById(R.id.dialog_update_yes_button);
        if (Strings.languageIndex == 0) {
            updateText.setTypeface(FontProvider.get(this).textTypeface());
            noButton.setTypeface(FontProvider.get(this).buttonTypeface());
            yesButton.setTypeface(FontProvider.get(this).buttonTypeface());
        } else {
            updateText.setTypeface(FontProvider.get(this).altTextTypeface());
            noButton.setTypeface(FontProvider.get(this).altButtonTypeface());
            yesButton.setTypeface(FontProvider.get(this).altButtonTypeface());
        }
        updateText.setText(Strings.getText(Strings.TextKey.update_text));
        yesButton.setText(Strings.getText(Strings.TextKey.update));
        noButton.setText(Strings.getText(Strings.TextKey.not_yet));
        // "Not yet" only dismisses; the dialog can reappear after the interval.
        noButton.setOnClickListener(v1 -> onLaterClick(dialog, v1));
        yesButton.setOnClickListener(v1 -> onUpdateClick(dialog, v1));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A shown rate dialog consumes the press; otherwise the default back handling finishes the
        // activity.
        if (!maybeShowRateDialog())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Language is set up before any Strings lookup below.
        Strings.initLanguage();

        AdHelper.init();

        // The returned request is not kept, so onPause cannot cancel this fetch; both outcomes
        // lead to onFetchFinished.
        RemoteConfigHelper.fetch(
                this,
                this::onRemoteConfigFetched,
                exception -> onRemoteConfigError((Exception) exception)
        );

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        float density = dm.density;
        float width = dm.widthPixels;
        // Converts pixels to density-independent width and height.
        float screen_width = (width / density);
        float screen_height = height / density;

        AdsLog.debug("MainActivity", "screen size : " + screen_width + "/" + screen_height);

        newGameButton = findViewById(R.id.new_game);
        continueButton = findViewById(R.id.continue_game);
        shareButton = findViewById(R.id.share);
        settingsButton = findViewById(R.id.settings);
        helpButton = findViewById(R.id.help);
        gameVersionText = findViewById(R.id.game_version);
        gameTitle = findViewById(R.id.game_title);
        charBar = findViewById(R.id.charbarg);
        crownImage = findViewById(R.id.crown);
        rulesText = findViewById(R.id.rules);

        // Example: a 360 dp wide screen gives 360/7.2 = 50, which setTextSize reads in sp by
        // default.
        gameTitle.setTextSize(screen_width / 7.2F);

        newGameButton.setText(Strings.getText(Strings.TextKey.start));
        continueButton.setText(Strings.getText(Strings.TextKey.continue_game));
        shareButton.setText(Strings.getText(Strings.TextKey.share));
        settingsButton.setText(Strings.getText(Strings.TextKey.settings));
        helpButton.setText(Strings.getText(Strings.TextKey.how_to_play));

        Button[] buttons = new Button[]{newGameButton, continueButton, shareButton, settingsButton, helpButton};
        if (Strings.languageIndex == 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setTypeface(FontProvider.get(this).buttonTypeface());
                // Only index 0 gets the dimension-based top and bottom padding; left and right
                // padding are kept.
                int paddingTopBottom = (int) getResources().getDimension(R.dimen.main_buttons_top_bottom_padding);
                buttons[i].setPadding(buttons[i].getPaddingLeft(), paddingTopBottom, buttons[i].getPaddingRight(), paddingTopBottom);
            }
        } else {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setTypeface(FontProvider.get(this).altButtonTypeface());
            }
        }
        rulesText.setTypeface(FontProvider.get(this).buttonTypeface());
        rulesText.setPaintFlags(rulesText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Glide loads the icon only when ContextUtils.canLoadImages allows it.
        if (ContextUtils.canLoadImages(this)) {
            Glide.with(this)
                    .load(R.drawable.icon)
                    .into(crownImage);
        }

        // If the package lookup fails, the version text keeps its layout value.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            gameVersionText.setText(String.format("v%s", versionName));
        } catch (Exception ignored) {
        }

        newGameButton.setOnClickListener(this::onNewGameClick);
        continueButton.setOnClickListener(this::onContinueClick);
        shareButton.setOnClickListener(this::onShareClick);
        settingsButton.setOnClickListener(this::onSettingsClick);
        helpButton.setOnClickListener(this::onHelpClick);
        // The listener captures dm from onCreate to size the rules dialog.
        rulesText.setOnClickListener(v -> onRulesClick(dm, v));

        AdManager.setup(this);

        requestNotificationPermission();

        rulesText.setVisibility(View.GONE);
        // Runs on each creation, throttled by the stored timestamp.
        checkForUpdate();

        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first callback, so layout passes call
                        // sizeLayout only once from here.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AdsLog.debug("MainActivity", "CALLBACK_ON_GLOBAL_LAYOUT_LISTENER");
                        sizeLayout();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsLog.debug("MainActivity", "onPause()");
        // Drops the pending resume fetch when the menu leaves the foreground.
        if (configRequest != null) {
            configRequest.cancel();
        }
        AdsInitializer.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the menu, including after GameActivity finishes.
        Card.resetAll();
        AdHelper.resume(this, "main");

        // Any still-pending request is cancelled first, so only one resume fetch is outstanding.
        if (configRequest != null) {
            configRequest.cancel();
        }
        configRequest = RemoteConfigHelper.fetch(
                this,
                MainActivity::onFetchComplete,
                exception -> onFetchError((Exception) exception)
        );
        AdsInitializer.onActivityResumed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AdsLog.debug("MainActivity", "CALLBACK_WINDOW_FOCUS_CHANGED");
        // A second trigger for sizeLayout; layoutDone makes repeat calls return immediately.
        sizeLayout();
    }

}
