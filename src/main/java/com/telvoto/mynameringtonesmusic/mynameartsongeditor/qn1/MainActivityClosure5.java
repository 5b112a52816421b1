package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class MainActivityClosure5 extends AdListener
{
    final MainActivity mainActivity;

    MainActivityClosure5(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onAdClosed()
    {
        MainActivity activity = mainActivity;
        activity.startActivity(new Intent(activity, MyRingtoneActivity.class));
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        MainActivity activity = mainActivity;
        activity.startActivity(new Intent(activity, MyRingtoneActivity.class));
    }

}
