/*
 * Lets the player view and change game, sound and graphics settings, and saves each one as soon as
 * it changes rather than on close. onCreate first reads the stored backgrounds, speed and rule
 * flags from Preferences. It then binds views, applies the language-dependent layout direction and
 * fonts, and sets each switch from its stored value before attaching that switch's listener. The
 * background pickers are separate dialogs; when one is dismissed, the stored index is read again
 * to refresh the preview. The speed seek bar snaps drags to five steps, and updateSpeedViews keeps
 * the bar and its label in line with gameSpeed.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.shawnlin.numberpicker.NumberPicker;

import ir.lorlevio.pasoor.R;

import app.game.cards.Card;
import app.text.AdManager;
import app.text.FontProvider;
import app.text.Strings;
import app.text.Strings.TextKey;
import app.prefs.Preferences;

public class SettingsDialog extends Dialog {

    /**
     * Kept from the constructor and used for fonts, the picker dialogs and some Preferences calls,
     * while other calls go through getContext().
     */
    Context context;

    private TextView soundTitle;
    private TextView graphicTitle;
    private TextView gameTitle;
    private TextView sfxEnabledTitle;
    private TextView soorsRemoveTitle;
    private TextView lastHandSoorTitle;
    private TextView lastCardSoorTitle;
    private TextView jackSoorTitle;
    private TextView animationSpeedTitle;
    private TextView cardsBackgroundTitle;
    private TextView gameBackgroundTitle;
    private TextView maxScoreTitle;
    private TextView animationSpeed;
    private SwitchCompat sfxEnabled;
    private SwitchCompat soorsRemoveEnabled;
    private SwitchCompat lastHandSoorEnabled;
    private SwitchCompat lastCardSoorEnabled;
    private SwitchCompat jackSoorEnabled;
    private ImageView cardsBackground;
    private ImageView gameBackgroundView;

    private RelativeLayout cardsBackgroundLayout;
    private RelativeLayout gameBackgroundLayout;

    /**
     * Drawable resource ID looked up in GAME_BACKGROUNDS by the stored index, not the index
     * itself.
     */
    private int gameBackground;

    private SeekBar gameSpeedSeekbar;

    /**
     * Speed step as read from game_speed; the seek bar only ever writes 0, 25, 50, 75 or 100.
     */
    private int gameSpeed;

    private NumberPicker maxScorePicker;

    public SettingsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Moves the seek bar and its label to match gameSpeed. Only the five step values are handled;
     * any other number leaves both controls as they were. The views must already be bound, so it
     * runs at the end of onCreate and from the seek listener. Its setProgress calls reach that
     * listener with fromUser false, which the listener ignores.
     */
    private void updateSpeedViews() {
        switch (gameSpeed) {
            case 0:
                gameSpeedSeekbar.setProgress(0);
                animationSpeed.setText(Strings.getText(TextKey.very_slow));
                break;
            case 25:
                gameSpeedSeekbar.setProgress(25);
                animationSpeed.setText(Strings.getText(TextKey.slow));
                break;
            case 50:
                gameSpeedSeekbar.setProgress(50);
                animationSpeed.setText(Strings.getText(TextKey.normal));
                break;
            case 75:
                gameSpeedSeekbar.setProgress(75);
                animationSpeed.setText(Strings.getText(TextKey.fast));
                break;
            case 100:
                gameSpeedSeekbar.setProgress(100);
                animationSpeed.setText(Strings.getText(TextKey.very_fast));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_settings);

        // Index 0 lays out the whole settings tree left to right, and every other index right to
        // left.
        if (Strings.languageIndex == 0) {
            findViewById(R.id.root).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            findViewById(R.id.root).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // If the stored index falls outside GAME_BACKGROUNDS, or the read or lookup throws for any
        // other reason, the index is reset to 0 and read again. The fallback therefore relies on
        // the array having an element 0.
        try {
            gameBackground = GameBackPicker.GAME_BACKGROUNDS[Preferences.get(getContext()).getInt("game_background", 0)];
        } catch (Exception e) {
            Preferences.get(getContext()).putInt("game_background", 0).apply();
            gameBackground = GameBackPicker.GAME_BACKGROUNDS[Preferences.get(getContext()).getInt("game_background", 0)];
        }

        // Same recovery for the card back. The result goes into the static Card.cardBackResId, so
        // opening this dialog also updates the value that other code reads from Card.
        try {
            Card.cardBackResId = CardBackPicker.CARD_BACKGROUNDS[Preferences.get(getContext()).getInt("card_background", 0)];
        } catch (Exception e) {
            Preferences.get(getContext()).putInt("card_background", 0).apply();
            Card.cardBackResId = CardBackPicker.CARD_BACKGROUNDS[Preferences.get(getContext()).getInt("card_background", 0)];
        }

        // These values only seed the controls. Nothing is written back until the player changes a
        // control, so a key that was never written keeps returning its default here.
        gameSpeed = Preferences.get(getContext()).getInt("game_speed", 75);
        boolean soorsRemove = Preferences.get(getContext()).getBoolean("soors_remove", true);
        boolean lastHandSoor = Preferences.get(getContext()).getBoolean("last_hand_soor", false);
        boolean lastCardSoor = Preferences.get(getContext()).getBoolean("last_card_soor", true);
        boolean jackSoor = Preferences.get(getContext()).getBoolean("jack_soor", true);

        soundTitle = findViewById(R.id.sound_title);
        graphicTitle = findViewById(R.id.graphic_title);
        gameTitle = findViewById(R.id.game_title);
        sfxEnabledTitle = findViewById(R.id.sfx_enabled_title);
        soorsRemoveTitle = findViewById(R.id.soors_remove_title);
        lastHandSoorTitle = findViewById(R.id.last_hand_soor_title);
        lastCardSoorTitle = findViewById(R.id.last_card_soor_title);
        jackSoorTitle = findViewById(R.id.jack_soor_title);
        animationSpeedTitle = findViewById(R.id.animation_speed_title);
        animationSpeed = findViewById(R.id.animation_speed);
        cardsBackgroundTitle = findViewById(R.id.cards_background_title);
        gameBackgroundTitle = findViewById(R.id.game_background_title);

        sfxEnabled = findViewById(R.id.sfx_enabled);
        soorsRemoveEnabled = findViewById(R.id.soors_remove_enabled);
        lastHandSoorEnabled = findViewById(R.id.last_hand_soor_enabled);
        lastCardSoorEnabled = findViewById(R.id.last_card_soor_enabled);
        jackSoorEnabled = findViewById(R.id.jack_soor_enabled);

        cardsBackground = findViewById(R.id.cards_background);
        gameBackgroundView = findViewById(R.id.game_background);

        cardsBackgroundLayout = findViewById(R.id.cards_background_layout);
        gameBackgroundLayout = findViewById(R.id.game_background_layout);

        gameSpeedSeekbar = findViewById(R.id.game_speed_seekbar);

        maxScoreTitle = findViewById(R.id.max_score_title);
        maxScorePicker = findViewById(R.id.max_score_value);

        // Index 0 uses titleFont for the three section headings and bodyFont for the rest, while
        // other indexes use persianFont everywhere. The picker gets both its normal and its
        // selected-value typeface.
        if (Strings.languageIndex == 0) {

            gameTitle.setTypeface(FontProvider.get(context).titleFont());
            soundTitle.setTypeface(FontProvider.get(context).titleFont());
            graphicTitle.setTypeface(FontProvider.get(context).titleFont());

            maxScorePicker.setTypeface(FontProvider.get(context).bodyFont());
            maxScorePicker.setSelectedTypeface(FontProvider.get(context).bodyFont());

            sfxEnabledTitle.setTypeface(FontProvider.get(context).bodyFont());
            soorsRemoveTitle.setTypeface(FontProvider.get(context).bodyFont());
            lastHandSoorTitle.setTypeface(FontProvider.get(context).bodyFont());
            lastCardSoorTitle.setTypeface(FontProvider.get(context).bodyFont());
            jackSoorTitle.setTypeface(FontProvider.get(context).bodyFont());
            animationSpeedTitle.setTypeface(FontProvider.get(context).bodyFont());
            animationSpeed.setTypeface(FontProvider.get(context).bodyFont());

            cardsBackgroundTitle.setTypeface(FontProvider.get(context).bodyFont());
            gameBackgroundTitle.setTypeface(FontProvider.get(context).bodyFont());

            maxScoreTitle.setTypeface(FontProvider.get(context).bodyFont());
        } else {

            maxScorePicker.setTypeface(FontProvider.get(context).persianFont());
            maxScorePicker.setSelectedTypeface(FontProvider.get(context).persianFont());

            soundTitle.setTypeface(FontProvider.get(context).persianFont());
            gameTitle.setTypeface(FontProvider.get(context).persianFont());
            graphicTitle.setTypeface(FontProvider.get(context).persianFont());
            sfxEnabledTitle.setTypeface(FontProvider.get(context).persianFont());
            soorsRemoveTitle.setTypeface(FontProvider.get(context).persianFont());
            lastHandSoorTitle.setTypeface(FontProvider.get(context).persianFont());
            lastCardSoorTitle.setTypeface(FontProvider.get(context).persianFont());
            jackSoorTitle.setTypeface(FontProvider.get(context).persianFont());
            animationSpeedTitle.setTypeface(FontProvider.get(context).persianFont());
            animationSpeed.setTypeface(FontProvider.get(context).persianFont());

            cardsBackgroundTitle.setTypeface(FontProvider.get(context).persianFont());
            gameBackgroundTitle.setTypeface(FontProvider.get(context).persianFont());

            maxScoreTitle.setTypeface(FontProvider.get(context).persianFont());
        }

        gameTitle.setText(Strings.getText(TextKey.game_settings));

        animationSpeedTitle.setText(Strings.getText(TextKey.game_speed));
        soorsRemoveTitle.setText(Strings.getText(TextKey.sours_remove));
        jackSoorTitle.setText(Strings.getText(TextKey.jack_sour));
        lastCardSoorTitle.setText(Strings.getText(TextKey.last_card_sour));
        lastHandSoorTitle.setText(Strings.getText(TextKey.last_hand_sour));

        maxScoreTitle.setText(Strings.getText(TextKey.max_score));

        soundTitle.setText(Strings.getText(TextKey.sound_settings));
        sfxEnabledTitle.setText(Strings.getText(TextKey.sfx_enabled));

        graphicTitle.setText(Strings.getText(TextKey.gfx_settings));

        cardsBackgroundTitle.setText(Strings.getText(TextKey.cards_background));
        gameBackgroundTitle.setText(Strings.getText(TextKey.game_background));

        // Each switch is set before its listener exists, so loading the stored value does not
        // trigger a write back to Preferences.
        soorsRemoveEnabled.setChecked(soorsRemove);

        soorsRemoveEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.get(getContext()).putBoolean("soors_remove", b).apply();
            }
        });

        lastHandSoorEnabled.setChecked(lastHandSoor);

        lastHandSoorEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.get(getContext()).putBoolean("last_hand_soor", b).apply();
            }
        });

        lastCardSoorEnabled.setChecked(lastCardSoor);

        lastCardSoorEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.get(getContext()).putBoolean("last_card_soor", b).apply();
            }
        });

        jackSoorEnabled.setChecked(jackSoor);

        jackSoorEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.get(getContext()).putBoolean("jack_soor", b).apply();
            }
        });

        // The switch shows the inverse of AdManager.sfxMuted, so on means sound effects play.
        // Toggling it stores the inverse again through setSfxMuted.
        sfxEnabled.setChecked(! AdManager.sfxMuted);

        sfxEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AdManager.getInstance(context).setSfxMuted(context, ! b);
            }
        });

        cardsBackground.setImageResource(Card.cardBackResId);

        gameBackgroundView.setImageResource(gameBackground);

        // Opens the card back picker. On its dismissal the card_background index is read back from
        // Preferences, and both the static Card.cardBackResId and the preview are refreshed from
        // it, whether or not a new choice was made.
        cardsBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new CardBackPicker(context);
                dialog.show();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Card.cardBackResId = CardBackPicker.CARD_BACKGROUNDS[Preferences.get(getContext()).getInt("card_background", 0)];
                        cardsBackground.setImageResource(Card.cardBackResId);
                    }
                });
            }
        });

        // Same refresh for the game background, which updates only this dialog's gameBackground
        // field and preview.
        gameBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new GameBackPicker(context);
                dialog.show();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        gameBackground = GameBackPicker.GAME_BACKGROUNDS[Preferences.get(getContext()).getInt("game_background", 0)];
                        gameBackgroundView.setImageResource(gameBackground);
                    }
                });
            }
        });

        gameSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // b is true only for user drags. The setProgress calls inside updateSpeedViews
                // also land here, and skipping them keeps the snap from re-running on its own
                // result.
                if (b) {
                    int s;

                    // snap the progress to the nearest speed step
                    if (i < 13) {
                        s = 0;
                    } else if (i < 38) {
                        s = 25;
                    } else if (i < 63) {
                        s = 50;
                    } else if (i < 88) {
                        s = 75;
                    } else {
                        s = 100;
                    }

                    // The snapped step is saved first and then kept in gameSpeed, so that
                    // updateSpeedViews moves the thumb onto it. For example, a drag to 40 jumps to
                    // 50 and shows the normal label.
                    Preferences.get(context).putInt("game_speed", s).apply();

                    gameSpeed = s;

                    updateSpeedViews();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Every change is saved at once under max_score, and the picker is set to the value it
        // just reported.
        maxScorePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Preferences.get(context).putInt("max_score", newVal).apply();
                maxScorePicker.setValue(newVal);
            }
        });

        // Loads the stored max score, or 64 if none has been saved yet, after the change listener
        // has been attached.
        maxScorePicker.setValue(Preferences.get(context).getInt("max_score", 64));

        // Places the seek bar and label from the speed read at the start of onCreate, once all
        // views are bound.
        updateSpeedViews();
    }
}
