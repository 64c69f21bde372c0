// Stand-in for the Google Cast SDK, which the registry here does not serve: only the members this
// app calls; a plain value built by its Builder (Cast finds no device, so nothing is ever sent).
package com.google.android.gms.cast;

import java.util.List;

/**
 * A value whose Builder gathers the fields and whose build() passes the Builder itself to the
 * private constructor, which reads each field once; a stream type or duration never set stays -1,
 * and the lists are kept as the same objects that were given.
 */
public class MediaInfo {
    private final String contentId;
    private final int streamType;
    private final String contentType;
    private final MediaMetadata metadata;
    private final long streamDuration;
    private final List<AdBreakClipInfo> adBreakClips;
    private final List<AdBreakInfo> adBreaks;

    private MediaInfo(Builder b) {
        this.contentId = b.contentId;
        this.streamType = b.streamType;
        this.contentType = b.contentType;
        this.metadata = b.metadata;
        this.streamDuration = b.streamDuration;
        this.adBreakClips = b.adBreakClips;
        this.adBreaks = b.adBreaks;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public List<AdBreakClipInfo> getAdBreakClips() {
        return adBreakClips;
    }

    public List<AdBreakInfo> getAdBreaks() {
        return adBreaks;
    }

    public static class Builder {
        private final String contentId;
        private int streamType = -1;
        private String contentType;
        private MediaMetadata metadata;
        private long streamDuration = -1L;
        private List<AdBreakClipInfo> adBreakClips;
        private List<AdBreakInfo> adBreaks;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long durationInMs) {
            this.streamDuration = durationInMs;
            return this;
        }

        public Builder setAdBreakClips(List<AdBreakClipInfo> adBreakClips) {
            this.adBreakClips = adBreakClips;
            return this;
        }

        public Builder setAdBreaks(List<AdBreakInfo> adBreaks) {
            this.adBreaks = adBreaks;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
