// Stand-in for the push messaging service's client: it keeps the topics the app subscribes to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

import tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The subscribed topics. */
    public final Set<String> topics = new LinkedHashSet<>();

    /** The one instance. */
    public static FirebaseMessaging n() {
        return INSTANCE;
    }

    /** Subscribes to the topic; the returned subscription is already done. */
    public Task J(String topic) {
        topics.add(topic);
        return new Task();
    }
}
