// Stand-in for the analytics SDK's agent, which no registry serves: only the member that this app
// calls. It records each event, with its section and parameters, in the app's log.
package com.dailyhunt.huntlytics.sdk;

import android.util.Log;

import java.util.Map;

public final class NHAnalyticsAgent {
    private static final String TAG = "NHAnalyticsAgent";

    private NHAnalyticsAgent() {
    }

    public static void logEvent(String eventName, String eventSection, Map<String, Object> params) {
        Log.i(TAG, "event=" + eventName + " section=" + eventSection + " params=" + params);
    }
}
