/*
 * Builds the help dialog in code: a heading above a scroll view that holds the long rules text,
 * with typefaces chosen by the current language. heading is static and package-visible, usable by
 * other dialogs here.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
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
        TextView text = new TextView(getContext());
        text.setText(Strings.getText(TextKey.how_to_play_text));
        // Language index 0 takes the English text face, any other index the alt face.
        text.setTypeface(Strings.languageIndex == 0 ? FontProvider.get(getContext()).textTypeface() : FontProvider.get(getContext()).altTextTypeface());
        // Padding is in pixels, not dp.
        text.setPadding(32, 16, 32, 32);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The heading sits outside the scroll view, so it stays in place while the text scrolls.
        layout.addView(heading(getContext(), TextKey.how_to_play));
        layout.addView(scroll);
        setContentView(layout);
    }

    /** A dialog's title as a heading in its content, in the settings' heading style. */
    static TextView heading(Context context, TextKey key) {
        TextView heading = new TextView(context);
        heading.setText(Strings.getText(key));
        // Text size in sp.
        heading.setTextSize(18);
        // Same language rule: index 0 uses titleFont, others persianFont.
        heading.setTypeface(Strings.languageIndex == 0 ? FontProvider.get(context).titleFont() : FontProvider.get(context).persianFont());
        heading.setPadding(32, 32, 32, 0);
        return heading;
    }
}
