// Stand-in for the IMA SDK, which the registry here does not serve: only the members this app
// calls; the stand-in ads loader plays no ad, so no ad event is ever sent.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        STARTED,
        ALL_ADS_COMPLETED
    }
}
