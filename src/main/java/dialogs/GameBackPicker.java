/*
 * Fills the shared picker with the table drawables.
 */
package dialogs;

import android.content.Context;

import ir.lorlevio.pasoor.R;

/**
 * Picks the table background, stored as an index under "game_background".
 */
public class GameBackPicker extends BackgroundPicker {
    /**
     * Index 0 stored means t_4, 1 means t_5.
     */
    public static final int[] GAME_BACKGROUNDS = {R.drawable.t_4, R.drawable.t_5};

    public GameBackPicker(Context context) {
        super(context, GAME_BACKGROUNDS, "game_background");
    }
}
