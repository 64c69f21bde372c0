// Stand-in for the Google Cast SDK, which the registry here does not serve: only the members this
// app calls; a plain value built by its Builder (Cast finds no device, so nothing is ever sent).
package com.google.android.gms.cast;

public class AdBreakInfo {
    private final long playbackPositionInMs;
    private final String id;
    private final String[] breakClipIds;
    private final boolean watched;

    private AdBreakInfo(long playbackPositionInMs, String id, String[] breakClipIds, boolean watched) {
        this.playbackPositionInMs = playbackPositionInMs;
        this.id = id;
        this.breakClipIds = breakClipIds;
        this.watched = watched;
    }

    public long getPlaybackPositionInMs() {
        return playbackPositionInMs;
    }

    public String getId() {
        return id;
    }

    public String[] getBreakClipIds() {
        return breakClipIds;
    }

    public boolean isWatched() {
        return watched;
    }

    public static class Builder {
        private final long playbackPositionInMs;
        private String id;
        private String[] breakClipIds = new String[0];
        private boolean watched;

        public Builder(long playbackPositionInMs) {
            this.playbackPositionInMs = playbackPositionInMs;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setBreakClipIds(String[] breakClipIds) {
            this.breakClipIds = breakClipIds;
            return this;
        }

        public Builder setIsWatched(boolean watched) {
            this.watched = watched;
            return this;
        }

        public AdBreakInfo build() {
            return new AdBreakInfo(playbackPositionInMs, id, breakClipIds, watched);
        }
    }
}
