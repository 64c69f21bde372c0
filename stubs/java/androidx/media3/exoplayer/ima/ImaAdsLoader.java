// Stand-in for media3-exoplayer-ima, which the registry here does not serve: only the members this
// app calls; it plays no ad: each ad request is answered, on the main looper, with an empty ad
// plan for the player and the "no ads" error (VAST_EMPTY_RESPONSE, 1009) for the app's
// AdErrorListener and for media3, so content plays and the app's own fallback runs.
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.HashMap;
import java.util.Map;

public final class ImaAdsLoader implements AdsLoader {
    private static final String TAG = "ImaAdsLoader";

    private final AdErrorEvent.AdErrorListener adErrorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AdsMediaSource, Runnable> pendingAnswers = new HashMap<>();
    private boolean playerSet;

    private ImaAdsLoader(AdErrorEvent.AdErrorListener adErrorListener) {
        this.adErrorListener = adErrorListener;
    }

    @Override
    public void setPlayer(Player player) {
        playerSet = player != null;
    }

    @Override
    public void release() {
        synchronized (pendingAnswers) {
            for (Runnable answer : pendingAnswers.values()) {
                mainHandler.removeCallbacks(answer);
            }
            pendingAnswers.clear();
        }
        playerSet = false;
    }

    /**
     * The types are ignored here. Media3's ImaAdsLoader passes them to the IMA SDK as the ad MIME
     * types it may choose.
     */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        if (!playerSet) {
            throw new IllegalStateException("Set player using adsLoader.setPlayer before preparing the player.");
        }
        Runnable answer = () -> {
            synchronized (pendingAnswers) {
                pendingAnswers.remove(adsMediaSource);
            }
            AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                    "No ads (stand-in ads loader): " + adTagDataSpec.uri);
            Log.i(TAG, error.getMessage());
            if (adErrorListener != null) {
                adErrorListener.onAdError(() -> error);
            }
            // An ad plan with no ad groups: the content plays on its own.
            eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
            eventListener.onAdLoadError(AdsMediaSource.AdLoadException.createForAllAds(error), adTagDataSpec);
        };
        synchronized (pendingAnswers) {
            pendingAnswers.put(adsMediaSource, answer);
        }
        mainHandler.post(answer);
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        Runnable answer;
        synchronized (pendingAnswers) {
            answer = pendingAnswers.remove(adsMediaSource);
        }
        if (answer != null) {
            mainHandler.removeCallbacks(answer);
        }
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   java.io.IOException exception) {
    }

    public static final class Builder {
        private AdErrorEvent.AdErrorListener adErrorListener;

        /**
         * The context is ignored here. Media3's builder keeps it to create the IMA SDK objects.
         */
        public Builder(Context context) {
        }

        /** Kept for the caller's sake; no ad event is ever sent, since no ad plays. */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adErrorListener);
        }
    }
}
