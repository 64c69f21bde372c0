// Stand-in for Google Play services (images), which the registry here does not serve: only the
// members this app calls; a plain value holding the image's URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
