package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model;

public final class UpdateDialogState {
    // Set once the update alert has been shown, so it shows only once
    public static boolean isShowing = false;
}
