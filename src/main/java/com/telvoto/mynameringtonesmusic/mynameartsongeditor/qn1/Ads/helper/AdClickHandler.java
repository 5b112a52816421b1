package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion.MarketUtils;

public final class AdClickHandler {

    /*!
     * Open a web link in the browser, or a package name's store page
     */
    public static void openUrl(Activity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            MarketUtils.openMarket(activity, url);
        }
    }
}
