// Stand-in for Firebase Cloud Messaging, which the registry here does not serve: only the members
// this app calls; a message is built from the Bundle a push intent carries (keys gcm.n.title /
// gcm.n.body, or the older gcm.notification.title / gcm.notification.body).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        String title = read("title");
        String body = read("body");
        boolean flagged = "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.notification.e"));
        // A title or body alone gives a Notification here; Firebase needs the gcm.n.e flag.
        if (!flagged && title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    private String read(String field) {
        String value = bundle.getString("gcm.n." + field);
        return value != null ? value : bundle.getString("gcm.notification." + field);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
