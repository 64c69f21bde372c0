// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// the app's player needs; Cast finds no device, so no cast session is ever made.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
