/*
 * Returns a default-built configuration, which WorkManager asks for the first time its instance is
 * requested.
 */
package base;

import android.app.Application;

import androidx.work.Configuration;

/**
 * Gives WorkManager its configuration, so WorkManager starts on demand.
 */
public class BaseApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
