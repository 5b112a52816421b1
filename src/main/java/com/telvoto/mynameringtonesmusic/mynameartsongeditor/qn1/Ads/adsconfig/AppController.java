/*
 * Keeps the Application object in a static field when it is created, so static code can reach it,
 * and registers one connectivity receiver on request.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;

public class AppController extends Application {

    private static AppController instance;
    private ConnectivityReceiver connectivityReceiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /*!
     * Listen for connectivity changes (once)
     */
    public static void initialize() {
        // This reads instance, which onCreate sets, so calling it before then throws a
        // NullPointerException; the null check stops repeat calls from registering a second
        // receiver.
        if (instance.connectivityReceiver == null) {
            instance.connectivityReceiver = new ConnectivityReceiver();
            instance.registerReceiver(instance.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
