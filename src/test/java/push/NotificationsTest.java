/*
 * Checks push handling end to end under Robolectric. App start subscribes topics, creates the
 * channel and queues unique work. A pushed message is shown and stored in the local database.
 * NotificationsWorker uploads stored rows to the backend and shows the notifications served for
 * the app, keeping rows while the backend is down. RemoteConfigHelper fetches values, falls back
 * to defaults on failure and calls back nothing once cancelled. Backend tests start a local
 * BackendServer, point the pasoor.api.url system property at it and call configureServices so the
 * app's services use that address; tearDown stops the server and restores the property.
 */
package push;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import backend.services.notifications.NotificationSetup;
import backend.services.notifications.NotificationsWorker;
import backend.services.rc.RemoteConfigHelper;
import backend.stub.BackendServer;
import database.NotificationDao;
import database.NotificationsDbHelper;
import ir.lorlevio.pasoor.MyFirebaseMessagingService;
import ir.lorlevio.pasoor.ui.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * BackendServer keeps configs, notifications and synced rows per package, so this must be the
     * package the app puts in its requests.
     */
    private static final String PKG = "com.example.pasoor";
    /**
     * Read once when the class loads, so tearDown can put the address back after a test points it
     * elsewhere.
     */
    private static final String API = System.getProperty("pasoor.api.url");
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private BackendServer backend;

    /** Starts a backend stand-in and points the app's services at it. */
    private BackendServer startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Set before configureServices, where the app's services take up the address; each new
        // server gets its own port.
        System.setProperty("pasoor.api.url", backend.url());
        app.configureServices();
        return backend;
    }

    @After
    public void tearDown() {
        // Null when the test never started a backend.
        if (backend != null) backend.stop();
        System.setProperty("pasoor.api.url", API);
    }

    @Test
    public void appStartSubscribesTopicsAndSchedulesWorker() throws Exception {
        // The messaging client is one instance for the whole run, so old topics are cleared before
        // onCreate runs again on the already created application.
        FirebaseMessaging.getInstance().topics.clear();
        app.onCreate();
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(List.of("all", "google")));
        assertNotNull(manager().getNotificationChannel("Notifications"));
        // Unique work under WORK_NAME must exist after start; get() blocks on WorkManager's query.
        assertFalse(WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(NotificationSetup.WORK_NAME).get().isEmpty());
    }

    @Test
    public void pushedMessageIsShownAndStored() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries only data: a title and a body.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Hi", "body", "there")));
        service.onNewToken("t1");
        List<Notification> shown = shadowOf(manager()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Notifications", shown.get(0).getChannelId());
        assertEquals(List.of("Hi"), shownTitles());
        assertEquals("[Hi: there]", storedRows().toString());
        // Reads the first log under the tag, so onNewToken must be the first to log there.
        assertEquals("new token: t1", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }

    @Test
    public void workerSyncsRowsOnlyWhileBackendIsUp() throws Exception {
        // The worker should upload the stored "Hi" row, delete it locally and show the
        // notification put for version 36.
        startBackend().putNotification(PKG, 36, "News", "New cards");
        NotificationHelper.handleMessage(app, Map.of("title", "Hi", "body", "there"));
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals("there", backend.synced(PKG).get(0).getString("body"));
        assertTrue(storedRows().isEmpty());
        assertTrue(shownTitles().contains("News"));

        // With the server down the worker's future fails, which get() surfaces as
        // ExecutionException, and the new row stays stored for a later run.
        backend.stop();
        NotificationHelper.handleMessage(app, Map.of("title", "Bye", "body", "now"));
        assertThrows(ExecutionException.class, this::runWorker);
        assertEquals("[Bye: now]", storedRows().toString());
    }

    @Test
    public void remoteConfigFetchStoresValuesFailsOrIsCancelled() throws Exception {
        startBackend().putConfig(PKG, "v1.ad.enabled", false);
        // Stopping the server before the fetch makes it fail: only the error callback runs and the
        // value stays at the given default.
        backend.stop();
        CountDownLatch failed = new CountDownLatch(1);
        RemoteConfigHelper.fetch(app, () -> {}, e -> failed.countDown());
        assertTrue(failed.await(5, SECONDS));
        assertTrue(RemoteConfigHelper.getBoolean(app, "v1.ad.enabled", true));

        // A new server on a new port, serving a boolean, a string and an int.
        startBackend().putConfig(PKG, "v1.ad.enabled", false);
        backend.putConfig(PKG, "v2.extra.admob.bannerId.1", "banner-1");
        backend.putConfig(PKG, "v3.version.code.google", 40);
        CountDownLatch fetched = new CountDownLatch(1);
        RemoteConfigHelper.fetch(app, fetched::countDown, e -> {});
        assertTrue(fetched.await(5, SECONDS));
        assertFalse(RemoteConfigHelper.getBoolean(app, "v1.ad.enabled", true));
        assertEquals("banner-1", RemoteConfigHelper.getString(app, "v2.extra.admob.bannerId.1", ""));
        assertEquals(40, RemoteConfigHelper.getInt(app, "v3.version.code.google", 0));

        CountDownLatch called = new CountDownLatch(1);
        // Cancelling the fetch at once must keep both callbacks from running within a second.
        RemoteConfigHelper.fetch(app, called::countDown, e -> called.countDown()).cancel();
        assertFalse(called.await(1, SECONDS));
    }

    private NotificationManager manager() {
        return app.getSystemService(NotificationManager.class);
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    private List<PushNotification> storedRows() {
        // Reads at most 10 rows; the helper is closed when the block ends.
        try (NotificationsDbHelper helper = new NotificationsDbHelper(app)) {
            return NotificationDao.read(helper, 10);
        }
    }

    /** Runs NotificationsWorker for this test's application (WorkManager's singleton may hold an older one). */
    private ListenableWorker.Result runWorker() throws Exception {
        // One thread serves as both the worker's executor and its task executor; startWork's
        // future is awaited, so a failing run throws instead of returning a result.
        Executor executor = Executors.newSingleThreadExecutor();
        return new NotificationsWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                null, 0, executor, new WorkManagerTaskExecutor(executor), null, null, null))
                .startWork().get();
    }
}
