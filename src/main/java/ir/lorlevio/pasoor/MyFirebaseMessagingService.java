/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message's data map goes to
 * NotificationHelper, while a refreshed registration token is only logged.
 */
package ir.lorlevio.pasoor;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import logging.AdsLog;
import push.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Any exception from message handling is printed and swallowed, so the service keeps
        // running.
        try {
            NotificationHelper.handleMessage(this, message.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        AdsLog.debug("FirebaseMessaging", "new token: " + s);
    }

}
