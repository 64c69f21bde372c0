// Stand-in for the Google Cast SDK, which the registry here does not serve: only the members this
// app calls; a plain value built by its Builder (Cast finds no device, so nothing is ever sent).
package com.google.android.gms.cast;

public class VastAdsRequest {
    private final String adTagUrl;

    private VastAdsRequest(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public static class Builder {
        private String adTagUrl;

        public Builder setAdTagUrl(String adTagUrl) {
            this.adTagUrl = adTagUrl;
            return this;
        }

        public VastAdsRequest build() {
            return new VastAdsRequest(adTagUrl);
        }
    }
}
