/*
 * Hands out framework typefaces through one lazily made instance; no font files are loaded, so
 * every method returns a built-in family or a bold variant of it.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's typefaces, taken from the framework. English text uses the plain pair, Persian the
 * alt pair.
 */
public final class FontProvider {
    private static FontProvider instance;

    private FontProvider() {}

    public static FontProvider get(Context context) {
        if (instance == null) {
            instance = new FontProvider();
        }
        return instance;
    }

    public Typeface textTypeface() {
        return Typeface.SERIF;
    }

    public Typeface altTextTypeface() {
        return Typeface.SANS_SERIF;
    }

    public Typeface buttonTypeface() {
        // Bold serif, the same as titleFont.
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    public Typeface altButtonTypeface() {
        // The framework's bold default family.
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface titleFont() {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    public Typeface bodyFont() {
        return Typeface.SERIF;
    }

    /**
     * The same sans-serif family as altTextTypeface.
     */
    public Typeface persianFont() {
        return Typeface.SANS_SERIF;
    }
}
