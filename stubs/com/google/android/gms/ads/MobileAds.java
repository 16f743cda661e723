// Stand-in for the mobile ads SDK's entry point (starting the ads service).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** True once initialize(Context) has started the ads service; tests read it. */
    public static boolean started;

    /** Starts the ads service. */
    public static void initialize(Context context) {
        // Only sets the flag; the real SDK initializes itself here.
        started = true;
    }
}
