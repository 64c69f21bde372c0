// Stand-in for Firebase Remote Config, which the registry here does not serve: only the members
// this app calls. Its "server" is one plain file, stubs/remote-config.json (a JSON object of keys
// and values): fetchAndActivate reads it and activates its values over the in-app defaults
// registered with setDefaultsAsync; a getter answers the activated value, else the default.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Reads a defaults XML resource (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...)
     * from the running application. The values are in place when this returns.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, String> read = new HashMap<>();
            XmlResourceParser parser = currentApplication().getResources().getXml(resourceId);
            try {
                String tag = null;
                String key = null;
                String value = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                        if ("entry".equals(tag)) {
                            key = null;
                            value = null;
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) {
                            key = parser.getText();
                        } else if ("value".equals(tag)) {
                            value = parser.getText();
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName()) && key != null) {
                            read.put(key, value != null ? value : "");
                        }
                        tag = null;
                    }
                }
            } finally {
                parser.close();
            }
            synchronized (this) {
                // This merges into earlier defaults; Firebase replaces the whole defaults set on
                // each call.
                defaults.putAll(read);
            }
            // The task is already complete here; Firebase completes it later, off the caller's
            // thread.
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.w(TAG, "could not read defaults " + resourceId, e);
            return Tasks.forException(e);
        }
    }

    /**
     * Fetches the server's values (stubs/remote-config.json, found from the working directory or one
     * of its parents) and activates them; completes with true, or fails when the file can't be read.
     */
    public Task<Boolean> fetchAndActivate() {
        try {
            Path file = null;
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null && file == null; dir = dir.getParent()) {
                Path candidate = dir.resolve("stubs").resolve("remote-config.json");
                file = Files.isRegularFile(candidate) ? candidate : null;
            }
            if (file == null) {
                throw new java.io.FileNotFoundException("no stubs/remote-config.json above " + Paths.get("").toAbsolutePath());
            }
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, String.valueOf(json.get(key)));
            }
            synchronized (this) {
                activated.clear();
                activated.putAll(fetched);
            }
            // Always true here; Firebase gives false when the fetched values were already active.
            return Tasks.forResult(Boolean.TRUE);
        } catch (Exception e) {
            Log.w(TAG, "could not fetch", e);
            return Tasks.forException(e);
        }
    }

    /**
     * The activated value, else the registered default; false when neither. "1", "true", "t", "yes",
     * "y" and "on" read as true.
     */
    public boolean getBoolean(String key) {
        String value;
        synchronized (this) {
            value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        }
        if (value == null) {
            return false;
        }
        switch (value.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    private static Application currentApplication() throws Exception {
        // The real library finds the app through its own start-up provider; here the framework is asked.
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
