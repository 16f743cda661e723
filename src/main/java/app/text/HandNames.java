/*
 * Maps a 1-based count to its label text, falling back to the digits outside the table.
 */
package app.text;

import app.text.Strings.TextKey;

/**
 * Labels of hands and rounds. Numbers past the ten labelled ones show as the plain number.
 */
public final class HandNames {
    private static final TextKey[] NAMES = {
            TextKey.round_1, TextKey.round_2, TextKey.round_3, TextKey.round_4, TextKey.round_5,
            TextKey.round_6, TextKey.round_7, TextKey.round_8, TextKey.round_9, TextKey.round_10
    };

    private HandNames() {}

    public static String getName(int n) {
        // For example 3 gives round_3's text, while 0 or 11 gives "0" or "11".
        return n >= 1 && n <= NAMES.length ? Strings.getText(NAMES[n - 1]) : String.valueOf(n);
    }
}
