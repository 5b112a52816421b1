/*
 * Reports network state. The static check takes the app-wide context from AppController, so
 * callers need no Context of their own, and it returns true only when an active network exists, is
 * available and is connected.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AppController;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            activeNetwork.isConnectedOrConnecting();
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as no network.
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting, and not yet connected, counts as unavailable.
        return (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected());
    }
}
