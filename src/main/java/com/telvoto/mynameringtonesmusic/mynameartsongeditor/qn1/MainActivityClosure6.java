package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class MainActivityClosure6 extends AdListener
{
    final MainActivity mainActivity;

    MainActivityClosure6(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onAdClosed()
    {
        MainActivity activity = mainActivity;
        activity.startActivity(new Intent(activity, FolderActivity.class));
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        MainActivity activity = mainActivity;
        activity.startActivity(new Intent(activity, FolderActivity.class));
    }

}
