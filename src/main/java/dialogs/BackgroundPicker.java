/*
 * A dialog that lays a fixed-size image per drawable in a horizontally scrolling row; tapping one
 * writes its position in the array to Preferences under the subclass's key and dismisses.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.prefs.Preferences;

/**
 * Shows every drawable of a list; a tap stores the entry's index under the key and closes the
 * dialog.
 */
class BackgroundPicker extends Dialog {
    private final int[] entries;
    private final String key;

    BackgroundPicker(Context context, int[] entries, String key) {
        super(context);
        this.entries = entries;
        this.key = key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 96 dp in pixels: at density 2 each image is 192 px square.
        int size = (int) (96 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < entries.length; i++) {
            // A final copy so each listener keeps its own position.
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setImageResource(entries[i]);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(8, 8, 8, 8);
            image.setOnClickListener(v -> {
                // apply saves in the background.
                Preferences.get(getContext()).putInt(key, index).apply();
                dismiss();
            });
            row.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        // The scroll view lets a long row run past the screen width.
        scroll.addView(row);
        setContentView(scroll);
    }
}
