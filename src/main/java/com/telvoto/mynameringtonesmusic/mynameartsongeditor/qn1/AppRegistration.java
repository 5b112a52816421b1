package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.ApiInterface;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.RetrofitClient;

import java.io.IOException;

/**
 * Static state and helpers for registering this install with the ad server.
 */
public final class AppRegistration {

    // 0 until this install has been registered with the ad server, then 1
    public static int registrationStatus = 0;

    /*!
     * Store the registration status in the prefs file named by key
     */
    public static void saveRegistration(String key, int value, Context context) {
        // The prefs file name and the key inside it are both key, so each status lives in a file
        // of its own.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /*!
     * Send the app's name to the ad server once
     */
    public static final class RegistrationTask extends AsyncTask<String, Void, Boolean> {

        private final String appName;

        public RegistrationTask(String appName) {
            this.appName = appName;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Runs synchronously on the task's background thread. Only a successful HTTP
                // status gives true, and an I/O failure gives false. params is not read.
                return RetrofitClient.getClient().create(ApiInterface.class).register(appName).execute().isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
