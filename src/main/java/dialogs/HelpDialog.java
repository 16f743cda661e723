package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.text.FontProvider;
import app.text.Strings;
import app.text.Strings.TextKey;

/**
 * How to play: the captures, the soor and the scoring.
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Strings.getText(TextKey.how_to_play));
        TextView text = new TextView(getContext());
        text.setText(Strings.getText(TextKey.how_to_play_text));
        text.setTypeface(Strings.languageIndex == 0 ? FontProvider.get(getContext()).textTypeface() : FontProvider.get(getContext()).altTextTypeface());
        text.setPadding(32, 16, 32, 32);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        setContentView(scroll);
    }
}
