/*
 * Builds a titleless dialog of two buttons, each labelled in the current language, that closes and
 * opens GameActivity with its player count.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.text.FontProvider;
import app.text.Strings;
import app.text.Strings.TextKey;
import ir.lorlevio.pasoor.ui.GameActivity;

/**
 * Asks for the kind of game: 1 vs 1 or 2 vs 2. Each choice starts GameActivity with that many
 * players in "num_players".
 */
public class NewGameDialog extends Dialog {

    public NewGameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Labels map to counts: two_players gives 2 and four_players gives 4.
        layout.addView(choice(TextKey.two_players, 2));
        layout.addView(choice(TextKey.four_players, 4));
        setContentView(layout);
    }

    private Button choice(TextKey label, int numPlayers) {
        Button button = new Button(getContext());
        button.setText(Strings.getText(label));
        // Language index 0 takes the English button face, others the alt face.
        button.setTypeface(Strings.languageIndex == 0 ? FontProvider.get(getContext()).buttonTypeface() : FontProvider.get(getContext()).altButtonTypeface());
        button.setOnClickListener(v -> {
            // The dialog closes first; its context still starts the activity.
            dismiss();
            // The count travels as an int extra.
            getContext().startActivity(new Intent(getContext(), GameActivity.class).putExtra("num_players", numPlayers));
        });
        return button;
    }
}
