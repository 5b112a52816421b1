/*
 * Field names match the JSON keys that Gson fills; a missing key leaves its field at the default,
 * so absent lists stay null.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model;

import java.util.List;

/*!
 * The ad server's answer to getHomeAdsData, read with Gson
 */
public final class AdResponse {

    public int versionCode;
    public String versionName;
    public List<BannerAd> bannerAds;
    public List<AdItem> interstitialAds;

    public static final class BannerAd {
        public String imageUrl;
        public String clickUrl;
    }

    /**
     * The four text fields start as empty strings, so they are non-null unless the JSON sends
     * null; the other four stay null when absent.
     */
    public static final class AdItem {
        public String appName = "";
        public String iconPath = "";
        public String bannerPath = "";
        public String description = "";
        public String rating;
        public String installs;
        public String link;
        public String packageId;
    }
}
