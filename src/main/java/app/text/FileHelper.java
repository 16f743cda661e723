/*
 * Builds the paths of the saved game under the app's private files folder.
 */
package app.text;

import android.content.Context;

import java.io.File;

/**
 * Where the saved game lives: one file in a folder of saves under the app's files.
 */
public final class FileHelper {
    private FileHelper() {}

    public static File getSaveDirectory(Context context) {
        // Only builds the path; the folder is not created here.
        return new File(context.getFilesDir(), "saves");
    }

    public static File getSaveFile(Context context) {
        return new File(getSaveDirectory(context), "game.json");
    }
}
