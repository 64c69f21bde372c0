// Stand-in for the Google Cast SDK, which the registry here does not serve: only the members this
// app calls; a plain value built by its Builder (Cast finds no device, so nothing is ever sent).
package com.google.android.gms.cast;

public class AdBreakClipInfo {
    private final String id;
    private final long whenSkippableInMs;
    private final VastAdsRequest vastAdsRequest;

    private AdBreakClipInfo(String id, long whenSkippableInMs, VastAdsRequest vastAdsRequest) {
        this.id = id;
        this.whenSkippableInMs = whenSkippableInMs;
        this.vastAdsRequest = vastAdsRequest;
    }

    public String getId() {
        return id;
    }

    public long getWhenSkippableInMs() {
        return whenSkippableInMs;
    }

    public VastAdsRequest getVastAdsRequest() {
        return vastAdsRequest;
    }

    public static class Builder {
        private final String id;
        private long whenSkippableInMs = -1L; // not skippable
        private VastAdsRequest vastAdsRequest;

        public Builder(String adBreakClipId) {
            this.id = adBreakClipId;
        }

        public Builder setWhenSkippableInMs(long whenSkippableInMs) {
            this.whenSkippableInMs = whenSkippableInMs;
            return this;
        }

        public Builder setVastAdsRequest(VastAdsRequest vastAdsRequest) {
            this.vastAdsRequest = vastAdsRequest;
            return this;
        }

        public AdBreakClipInfo build() {
            return new AdBreakClipInfo(id, whenSkippableInMs, vastAdsRequest);
        }
    }
}
