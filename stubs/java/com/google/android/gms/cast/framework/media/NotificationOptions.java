// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// this app calls; a plain value built by its Builder (Cast finds no device, so no notification).
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {
    private final String targetActivityClassName;

    private NotificationOptions(String targetActivityClassName) {
        this.targetActivityClassName = targetActivityClassName;
    }

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public static final class Builder {
        private String targetActivityClassName;

        public Builder setTargetActivityClassName(String className) {
            this.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(targetActivityClassName);
        }
    }
}
