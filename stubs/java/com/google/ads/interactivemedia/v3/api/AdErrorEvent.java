// Stand-in for the IMA SDK, which the registry here does not serve: only the members this app
// calls; the stand-in ads loader sends one of these (VAST_EMPTY_RESPONSE) for every ad request.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
