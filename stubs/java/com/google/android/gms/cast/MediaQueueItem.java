// Stand-in for the Google Cast SDK, which the registry here does not serve: only the members this
// app calls; a plain value built by its Builder (Cast finds no device, so nothing is ever sent).
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public static class Builder {
        private final MediaInfo media;

        /**
         * Null media is kept; Cast throws.
         */
        public Builder(MediaInfo media) {
            this.media = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
