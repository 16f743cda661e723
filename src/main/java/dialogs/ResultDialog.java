/*
 * Builds the end-of-game dialog in code: icon, message and one "name : points" line per side, then
 * the optional buttons, all centred in a vertical column. The window is sized to the given width
 * and height after the content is set.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The end of a game: the message, its icon, each side's names with its points, and a button for
 * each non-null text, which closes the dialog and runs its Runnable.
 */
public class ResultDialog extends Dialog {
    /**
     * Window size passed to setLayout, in pixels or a LayoutParams constant.
     */
    private final int width;
    private final int height;
    private final String message;
    private final int iconRes;
    /**
     * Matched by index; points needs at least as many entries as names.
     */
    private final String[] names;
    private final int[] points;
    private final String positiveText;
    private final String negativeText;
    private final Runnable onPositive;
    private final Runnable onNegative;

    public ResultDialog(Context context, int width, int height, String message, int iconRes, String[] names, int[] points, String positiveText, String negativeText, Runnable onPositive, Runnable onNegative) {
        super(context);
        this.width = width;
        this.height = height;
        this.message = message;
        this.iconRes = iconRes;
        this.names = names;
        this.points = points;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        layout.addView(icon);
        layout.addView(text(message));
        for (int i = 0; i < names.length; i++) {
            // For example names "You" and "Bot" with points 62 and 40 give "You : 62" and "Bot :
            // 40".
            layout.addView(text(names[i] + " : " + points[i]));
        }
        // The positive button goes above the negative one.
        addButton(layout, positiveText, onPositive);
        addButton(layout, negativeText, onNegative);
        setContentView(layout);
        getWindow().setLayout(width, height);
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void addButton(LinearLayout layout, String label, Runnable action) {
        // A null label means no button at all, even when an action is given.
        if (label == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the action runs.
            dismiss();
            // A button with no action only closes the dialog.
            if (action != null) {
                action.run();
            }
        });
        layout.addView(button);
    }
}
