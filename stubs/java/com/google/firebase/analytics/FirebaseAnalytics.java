// Stand-in for Firebase Analytics: one instance per process; every event and setting is written to
// android.util.Log under the tag "FirebaseAnalytics" instead of being sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs at info level and sends nothing, whereas the SDK queues events for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "analytics collection enabled: " + enabled);
    }

    /**
     * Only logged, so no session timeout takes effect.
     */
    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i(TAG, "session timeout: " + milliseconds + " ms");
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
