package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.AdResponse;

import java.util.List;

public final class AdCache {
    // Last response of the ad server (or of the cache file)
    public static AdResponse response = null;
    // Its house ads, once it has some
    public static List<AdResponse.AdItem> interstitialCache = null;
}
