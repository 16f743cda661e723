/*
 * Full-screen, keep-awake screen that hosts the Game view. onCreate reads the player count and
 * load flag from the launching intent and binds the seat name, avatar and score views into public
 * fields. It applies a typeface chosen by Strings.languageIndex, then starts the game and loads a
 * banner whose id comes from remote config. A back press exits only if it follows another within
 * two seconds. The activity forwards pause and resume to AdsInitializer and clears the table when
 * destroyed.
 */
package ir.lorlevio.pasoor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsInitializer;
import backend.services.rc.RemoteConfigHelper;
import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.ui.customViews.Game;
import app.text.AdHelper;
import app.text.FontProvider;
import app.text.Strings;

public class GameActivity extends AppCompatActivity {
    private Game gameView;
    /**
     * Set from the "num_players" extra, or 2 when the extra is absent, as on MainActivity's
     * continue path, which only sets "load_game".
     */
    int numPlayers;
    /**
     * Set from the "load_game" extra, false when absent; MainActivity sets it true when continuing
     * a saved game.
     */
    boolean loadGame;

    public LinearLayout northLayout;
    public LinearLayout eastLayout;
    public LinearLayout westLayout;
    public LinearLayout pointsUsLayout;
    public LinearLayout pointsThemLayout;

    public TextView nameNorth;
    public TextView nameEast;
    public TextView nameWest;
    public TextView nameSouth;

    public ImageView avatarNorth;
    public ImageView avatarEast;
    public ImageView avatarWest;

    public TextView pointsUs;
    public TextView pointsThem;
    public TextView pointsUsTitle;
    public TextView pointsThemTitle;

    /**
     * Static, so it outlives this activity instance: a press in an earlier GameActivity less than
     * 2000 ms ago also counts as the first press. The initial 0 always falls outside the window
     * against the current clock.
     */
    private static long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Any exception is swallowed, so a failing press neither exits nor shows the toast.
        try {
            // Example: a first press at t=10,000 ms stores 10,000 and shows the toast. A second at
            // 11,500 passes because 12,000 > 11,500 and leaves. One at 12,500 only shows the toast
            // again and restarts the window.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                // The view's active flag is cleared before the default back handling finishes the
                // activity.
                gameView.active = false;
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), Strings.getText(Strings.TextKey.press_agin_to_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before loadBanner at the end of onCreate.
        AdHelper.init();
        numPlayers = getIntent().getIntExtra("num_players", 2);
        loadGame = getIntent().getBooleanExtra("load_game", false);
        gameView = findViewById(R.id.game_layout);
        nameNorth = findViewById(R.id.name_north);
        nameEast = findViewById(R.id.name_east);
        nameWest = findViewById(R.id.name_west);
        nameSouth = findViewById(R.id.name_south);
        avatarNorth = findViewById(R.id.avatar_north);
        avatarEast = findViewById(R.id.avatar_east);
        avatarWest = findViewById(R.id.avatar_west);
        pointsUs = findViewById(R.id.points_us);
        pointsThem = findViewById(R.id.points_them);
        pointsUsTitle = findViewById(R.id.points_us_title);
        pointsThemTitle = findViewById(R.id.points_them_title);
        northLayout = findViewById(R.id.north_layout);
        eastLayout = findViewById(R.id.east_layout);
        westLayout = findViewById(R.id.west_layout);
        pointsUsLayout = findViewById(R.id.points_us_layout);
        pointsThemLayout = findViewById(R.id.points_them_layout);
        pointsUsTitle.setText(Strings.getText(Strings.TextKey.points_us));
        pointsThemTitle.setText(Strings.getText(Strings.TextKey.points_them));
        // Index 0 gives every label textTypeface; any other index gives the same eight views
        // altButtonTypeface.
        if (Strings.languageIndex == 0) {
            pointsUs.setTypeface(FontProvider.get(this).textTypeface());
            pointsThem.setTypeface(FontProvider.get(this).textTypeface());
            nameNorth.setTypeface(FontProvider.get(this).textTypeface());
            nameSouth.setTypeface(FontProvider.get(this).textTypeface());
            nameEast.setTypeface(FontProvider.get(this).textTypeface());
            nameWest.setTypeface(FontProvider.get(this).textTypeface());
            pointsUsTitle.setTypeface(FontProvider.get(this).textTypeface());
            pointsThemTitle.setTypeface(FontProvider.get(this).textTypeface());
        } else {
            pointsUs.setTypeface(FontProvider.get(this).altButtonTypeface());
            pointsThem.setTypeface(FontProvider.get(this).altButtonTypeface());
            nameNorth.setTypeface(FontProvider.get(this).altButtonTypeface());
            nameSouth.setTypeface(FontProvider.get(this).altButtonTypeface());
            nameEast.setTypeface(FontProvider.get(this).altButtonTypeface());
            nameWest.setTypeface(FontProvider.get(this).altButtonTypeface());
            pointsUsTitle.setTypeface(FontProvider.get(this).altButtonTypeface());
            pointsThemTitle.setTypeface(FontProvider.get(this).altButtonTypeface());
        }
        // Both score panels are forced visible whatever the layout declares.
        pointsUsLayout.setVisibility(View.VISIBLE);
        pointsThemLayout.setVisibility(View.VISIBLE);
        // Runs only after every view field above is bound and the score panels are shown.
        gameView.startNewGame(numPlayers, loadGame, true);
        // The fallback id is used when remote config has no value for this key.
        String bannerId = RemoteConfigHelper.getString(
                this,
                "v2.extra.admob.bannerId.2",
                "ca-app-pub-0000000000000000/0000000000"
        );
        // The "game" tag and false flag differ from the menu's banner call, which passes "main"
        // and true.
        AdHelper.loadBanner(this, findViewById(R.id.banner), "game", bannerId, false);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before onCreate bound the view.
        if (gameView != null) {
            gameView.clearTable();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsInitializer.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsInitializer.onActivityResumed(this);
    }
}
