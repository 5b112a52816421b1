// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full screen ad.
// No ad network is reachable, so it never loads: isLoaded() stays false and a listener set hears the failure.
// As in the SDK, loadAd throws IllegalStateException until the ad unit ID is set.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        // Called inside loadAd, unlike the SDK's later main-thread callback.
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show
    public void show() {
    }
}
