// Stand-in for play-services-cast, which the registry here does not serve: only the members the
// app's player needs (the queue repeat modes, with the real values).
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
    public static final int REPEAT_MODE_REPEAT_ALL = 1;
    public static final int REPEAT_MODE_REPEAT_SINGLE = 2;

    private MediaStatus() {
    }
}
