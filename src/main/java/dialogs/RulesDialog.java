/*
 * Builds the rules dialog in code: a heading, the rules text in a scroll view and a button that
 * dismisses the dialog. showWithSize then shows the dialog and sizes its window.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.text.Strings;
import app.text.Strings.TextKey;

/**
 * The game's rules text, closed by the consent button.
 */
public class RulesDialog extends Dialog {

    public RulesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        text.setText(Strings.getText(TextKey.game_rules_text));
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        Button consent = new Button(getContext());
        consent.setText(Strings.getText(TextKey.consent));
        consent.setOnClickListener(v -> dismiss());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(HelpDialog.heading(getContext(), TextKey.game_rules));
        // Height 0 with weight 1 gives the scroll view only the space the heading and button
        // leave, so a long text scrolls and the button stays on screen.
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(consent);
        setContentView(layout);
    }

    /**
     * show() runs onCreate on the first call, so the content is already set when the window gets
     * its size.
     */
    public void showWithSize(int width, int height) {
        show();
        getWindow().setLayout(width, height);
    }
}
