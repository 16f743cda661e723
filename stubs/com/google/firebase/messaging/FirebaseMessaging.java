// Stand-in for the push messaging service's client: it keeps the topics the app subscribes to.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The subscribed topics. */
    public final Set<String> topics = new LinkedHashSet<>();

    /** The one instance. */
    public static FirebaseMessaging getInstance() {
        // Needs no initialized FirebaseApp here; the library's getInstance throws without one.
        return INSTANCE;
    }

    /** Subscribes to the topic; the returned subscription is already done. */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
