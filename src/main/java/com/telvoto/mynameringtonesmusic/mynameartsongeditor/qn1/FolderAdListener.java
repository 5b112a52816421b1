/*
 * Opens FolderActivity from MainActivity when the AdMob ad this listens to is closed or fails to
 * load, so the user moves on either way.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class FolderAdListener extends AdListener
{
    final MainActivity mainActivity;

    FolderAdListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onAdClosed()
    {
        mainActivity.startActivity(new Intent(mainActivity, FolderActivity.class));
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        // A failed load starts the same screen as onAdClosed, so a missing ad does not block the
        // move.
        mainActivity.startActivity(new Intent(mainActivity, FolderActivity.class));
    }

}
