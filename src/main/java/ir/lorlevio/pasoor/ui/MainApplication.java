/*
 * Sets up the application before any activity runs. onCreate calls the base class, then
 * configureServices initializes NotificationHelper with an AppConfig, NotificationSetup and
 * RemoteConfigHelper, and subscribeTopics subscribes the device to the "all" and "google"
 * messaging topics. The two static methods are completion listeners that only log.
 */
package ir.lorlevio.pasoor.ui;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import backend.services.notifications.NotificationSetup;
import backend.services.rc.RemoteConfigHelper;
import base.BaseApplication;
import ir.lorlevio.pasoor.R;
import logging.AdsLog;
import push.AppConfig;
import push.NotificationHelper;

public class MainApplication extends BaseApplication {
    private static void logAllTopicSubscribed(Task<Void> task) {
        AdsLog.debug("MainApplication", "subscribed to all topic");
    }

    private static void logGoogleTopicSubscribed(Task<Void> task) {
        AdsLog.debug("MainApplication", "subscribed to google topic");
    }

    public void configureServices() {
        NotificationHelper.init(
                this,
                new AppConfig(
                        36,
                        "com.example.pasoor",
                        "https://api.example/api",
                        20L,
                        true,
                        "Notifications",
                        R.drawable.notification_icon
                )
        );

        NotificationSetup.init(this);

        // Initialized here in Application.onCreate, before MainActivity and GameActivity call its
        // fetch and getters.
        RemoteConfigHelper.init(this);
    }

    public void subscribeTopics() {
        FirebaseMessaging.getInstance()
                .subscribeToTopic("all")
                .addOnCompleteListener(MainApplication::logAllTopicSubscribed);
        FirebaseMessaging.getInstance()
                .subscribeToTopic("google")
                .addOnCompleteListener(MainApplication::logGoogleTopicSubscribed);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Services are configured before the topic subscriptions start.
        configureServices();
        subscribeTopics();
    }
}
