// Stand-in for the push messaging library's received message.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * The library's constructor takes a Bundle, not a map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /** The message's data. */
    public Map<String, String> getData() {
        return data;
    }
}
