// Stand-in for Firebase Analytics, which the registry here does not serve: only the members this
// app calls; nothing is sent anywhere: each event and user property is logged with android.util.Log
// and kept in memory, where tests can read it.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    /** Like the real one: the session start time in seconds. */
    private final long sessionId = System.currentTimeMillis() / 1000L;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
        synchronized (this) {
            events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
        synchronized (this) {
            // A null value is kept as a null entry; Firebase removes the property instead.
            userProperties.put(name, value);
        }
    }

    /** Kept as a "screen_view" event with screen_name and screen_class. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent("screen_view", params);
    }

    public Task<Long> getSessionId() {
        return Tasks.forResult(sessionId);
    }

    /** For tests: every event logged so far, oldest first. */
    public static synchronized List<LoggedEvent> getLoggedEventsForTest() {
        if (instance == null) {
            return new ArrayList<>();
        }
        synchronized (instance) {
            return new ArrayList<>(instance.events);
        }
    }

    /** For tests: the user properties set so far. */
    public static synchronized Map<String, String> getUserPropertiesForTest() {
        if (instance == null) {
            return new HashMap<>();
        }
        synchronized (instance) {
            return new HashMap<>(instance.userProperties);
        }
    }

    /** For tests: forgets every event and user property. */
    public static synchronized void clearForTest() {
        instance = null;
    }

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final class Event {
        public static final String SEARCH = "search";
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String SEARCH_TERM = "search_term";
        public static final String SOURCE = "source";

        private Param() {
        }
    }
}
