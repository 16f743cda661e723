/*
 * Plays the game's four sound effects from one SoundPool held by a lazily made singleton. The
 * static sfxMuted flag gates every play; the constructor loads it from Preferences and setSfxMuted
 * changes and stores it, so the setting survives restarts.
 */
package app.text;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.prefs.Preferences;
import ir.lorlevio.pasoor.R;

/**
 * Despite its name, the game's sound effects. Nothing plays while sfxMuted is set.
 */
public class AdManager {
    public static boolean sfxMuted;

    private static AdManager instance;

    /**
     * At most four effects sound at once.
     */
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final int cardSound;
    private final int soorSound;
    private final int winSound;
    private final int loseSound;

    private AdManager(Context context) {
        // The stored flag overwrites any value set before the first getInstance.
        sfxMuted = Preferences.get(context).getBoolean("sfx_muted", false);
        // load returns an id at once but decodes in the background, so a play before loading ends
        // makes no sound.
        cardSound = soundPool.load(context, R.raw.card, 1);
        soorSound = soundPool.load(context, R.raw.soor, 1);
        winSound = soundPool.load(context, R.raw.win, 1);
        loseSound = soundPool.load(context, R.raw.lose, 1);
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Loads the sounds and lets the volume keys set the sound effects' volume.
     */
    public static void setup(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getInstance(activity);
    }

    public void setSfxMuted(Context context, boolean muted) {
        sfxMuted = muted;
        // apply writes to disk in the background; the in-memory flag is already changed.
        Preferences.get(context).putBoolean("sfx_muted", muted).apply();
    }

    private void playSound(int soundId) {
        if (!sfxMuted) {
            // Full volume both sides, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /** A card dealt or played. */
    public void playCard() {
        playSound(cardSound);
    }

    /** A soor. */
    public void playSoor() {
        playSound(soorSound);
    }

    public void playWin() {
        playSound(winSound);
    }

    public void playLose() {
        playSound(loseSound);
    }
}
