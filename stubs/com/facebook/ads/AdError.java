// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): why an ad did not load.
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();

    private AdError() {
    }
}
