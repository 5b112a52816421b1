package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

/**
 * Ad and update state shared by all activities as statics; the test helper resets these fields
 * before each test, except firstLaunch.
 */
public final class AdsConfig {

    public static boolean firstLaunch = true;
    // index: next suggested app of the exit dialog; adIndex: next banner / full screen ad
    public static int index = 0, adIndex = 0;
    // clickCount: home button clicks (0 interstitial, 1 full screen ad); adRotation: Basic 1, Gradient 2, RoundRect 3
    public static int clickCount = 0, adRotation = 1;
    public static boolean updateAvailable = false;
    public static String latestVersion = null;

    private static InterstitialAd interstitialAd = null;

    /*!
     * Start the ad SDKs and load the interstitial
     */
    public static void initialize(Activity activity, Bundle savedInstanceState) {
        // The application context is used because this static field outlives the activity, and
        // holding the activity here would keep it alive.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /*!
     * Show the interstitial if it is loaded, else report it as failed to the listener
     */
    public static void showInterstitial(AdListener listener) {
        // The field is null until initialize runs, and isLoaded is false while the ad is still
        // loading or after its load failed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set on every show, so onAdClosed goes to this caller and not to an
            // earlier one.
            interstitialAd.setAdListener(listener);
            interstitialAd.show();
        } else {
            // Reporting a missing ad as a failed load lets callers put the same navigation in
            // onAdClosed and onAdFailedToLoad. listener must not be null.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /*!
     * Flag an update when the server names a newer version than the installed one
     */
    public static void checkVersion(int versionCode, String versionName) {
        try {
            AppController app = AppController.getInstance();
            // Only a strictly greater versionCode flags an update. An equal or older one leaves
            // both fields as they were, and nothing here resets them to false.
            if (versionCode > app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode) {
                updateAvailable = true;
                latestVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the update flags keep their previous
            // values.
            e.printStackTrace();
        }
    }

    public static View createFacebookBanner(Activity activity, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    public static View createAdMobBanner(Activity activity, AdListener listener) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
