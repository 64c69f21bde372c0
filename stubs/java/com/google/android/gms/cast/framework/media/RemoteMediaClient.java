// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// the app's player needs; Cast finds no device, so no client is ever handed out (CastSession is
// never made) and nothing is loaded.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

public class RemoteMediaClient {
    private RemoteMediaClient() {
    }

    /** The real call returns a PendingResult (play-services-base, not served either); here nothing is loaded. */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
    }

    /** As above, starting at playPosition (ms) in the start item; here nothing is loaded. */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
    }
}
