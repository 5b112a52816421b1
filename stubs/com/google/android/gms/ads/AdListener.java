// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): what a banner or interstitial reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
