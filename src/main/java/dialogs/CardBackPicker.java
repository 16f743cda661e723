/*
 * Fills the shared picker with the card-back drawables.
 */
package dialogs;

import android.content.Context;

import ir.lorlevio.pasoor.R;

/**
 * Picks the card back, stored as an index under "card_background".
 */
public class CardBackPicker extends BackgroundPicker {
    /**
     * Index 0 stored means x_1, 1 means x_2.
     */
    public static final int[] CARD_BACKGROUNDS = {R.drawable.x_1, R.drawable.x_2};

    public CardBackPicker(Context context) {
        super(context, CARD_BACKGROUNDS, "card_background");
    }
}
