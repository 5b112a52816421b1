/*
 * Lists the files saved in the app's folder on external storage and shows a banner ad area.
 * onCreate relaxes StrictMode, clears AppFlags.fileSaved, fills ringtonePaths through
 * loadRingtones and hands that list to a RingtoneAdapter on a vertical RecyclerView. onStart and
 * loadAd follow the same Facebook, then AdMob, then hide sequence as LanguageSelectActivity, and
 * onStop empties the ad container.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters.RingtoneAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.io.File;
import java.util.ArrayList;

public class MyRingtoneActivity extends AppCompatActivity
{
    /**
     * Absolute paths of the regular files found by loadRingtones; it stays empty if the folder is
     * empty or cannot be listed.
     */
    private ArrayList<String> ringtonePaths = new ArrayList<String>();
    RecyclerView ringtoneRecycler;
    private RelativeLayout adContainer;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ringtone);
        // Permit disk and network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Set before loadRingtones, which lists the folder on the main thread during onCreate.
        StrictMode.setThreadPolicy(policy);

        adContainer = findViewById(R.id.adView);


        ringtoneRecycler = findViewById(R.id.myRingtoneRecyclerView);

        // Resets the shared flag every time this screen is created; the check only skips the write
        // when the flag is already false.
        if (AppFlags.fileSaved) {
            AppFlags.fileSaved = false;
        }


        ringtoneRecycler.setHasFixedSize(true);
        ringtoneRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // Must run before the adapter is built, so the adapter starts with the loaded paths.
        loadRingtones();

        RingtoneAdapter ringtoneAdapter = new RingtoneAdapter(ringtonePaths);
        ringtoneRecycler.setAdapter(ringtoneAdapter);


    }



    /**
     * Builds the path from external storage, a slash and the app_name string, and creates the
     * folder with mkdirs if it is missing. It then adds the absolute path of each non-directory
     * entry. listFiles returns null when the path is not a readable directory, so files.length
     * throws a NullPointerException. An empty folder throws one on purpose, and both cases land in
     * the same catch, leaving ringtonePaths empty. Subfolders are skipped, and entries keep the
     * order listFiles gives, which is not sorted.
     */
    private void loadRingtones()
    {
        try
        {
            File systemRingtone = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
            systemRingtone.mkdirs();
            File files[] = systemRingtone.listFiles();

            if (files.length == 0) {
                throw new NullPointerException();
            }

            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    ringtonePaths.add(files[i].getAbsolutePath());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        try {
            // Removes the banner, so the next onStart adds a fresh one rather than a second one.
            adContainer.removeAllViews();
        } catch (Exception e) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // No network: the ad area is hidden and no request is made.
        if(ConnectivityReceiver.isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            loadAd(true, false);
        }
        else {
            adContainer.setVisibility(View.GONE);
        }
    }

    // Tries the Facebook banner first; on error falls back to the AdMob banner
    private void loadAd(boolean tryFacebook, boolean tryAdMob) {
        // The flags pick one step: (true,false) is Facebook, (false,true) is AdMob, and
        // (false,false) hides the area. The failure callbacks below move on to the next step.
        try {


            if (tryFacebook) {
                adContainer.addView(
                        com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig.createFacebookBanner(this, new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Facebook failed, so call again with (false,true) for AdMob.
                                loadAd(false, true);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }));

            }
            else if (tryAdMob) {

                adContainer.addView(
                        com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig.createAdMobBanner(this, new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // AdMob failed too; (false,false) hides the container.
                                loadAd(false, false);
                            }

                        }));


            } else {
                adContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A throw while building or adding a banner hides the ad area.
            adContainer.setVisibility(View.GONE);
        }
    }


}
