// Stand-in for the IMA SDK, which the registry here does not serve: only the members this app
// calls; the stand-in ads loader reports this error, code VAST_EMPTY_RESPONSE (1009), for every
// ad request, as a real loader does when the ad server has no ad.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.number;
    }

    public enum AdErrorType {
        LOAD,
        PLAY
    }

    /**
     * IMA lists many more codes; only this one exists here.
     */
    public enum AdErrorCode {
        /** The ad server answered with no ad. */
        VAST_EMPTY_RESPONSE(1009);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }
    }
}
