/*
 * Shows a scrollable list of voice options together with a banner ad area. onCreate builds a fixed
 * list of LanguageItem entries and hands it to a LanguageAdapter on a vertical RecyclerView. Each
 * time the screen becomes visible, onStart checks the network and, if it is up, runs loadAd, which
 * tries a Facebook banner, then an AdMob banner, then hides the ad area. onStop empties the ad
 * container so the next start builds a fresh banner. Exceptions from the ad steps are caught
 * inside this class rather than passed on.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters.LanguageAdapter;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters.LanguageItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectActivity extends AppCompatActivity
{

    /**
     * List view for the voice options, set up once in onCreate and not touched again in this
     * class.
     */
    RecyclerView languageRecycler;
    /**
     * Backing data for the adapter, filled only in onCreate, so the order of the add calls is the
     * order of the rows.
     */
    private List<LanguageItem> languageList;
    /**
     * Receives the banner views; onStart and loadAd show or hide it, and onStop empties it.
     */
    private RelativeLayout adContainer;
    /**
     * Set in onCreate and passed by loadAd to AdsConfig as the activity for both the Facebook and
     * the AdMob banner.
     */
    private LanguageSelectActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);


        activity = this;

        // Must be looked up here, before onStart, because onStart and loadAd both use it.
        adContainer = findViewById(R.id.adView);

        languageRecycler = findViewById(R.id.languageRecyclerView);

        // Fixed size lets RecyclerView skip re-measuring its own bounds when items change; this
        // class does not change the list after onCreate.
        languageRecycler.setHasFixedSize(true);
        // LinearLayoutManager defaults to a vertical list, one row per LanguageItem.
        languageRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        languageList = new ArrayList<LanguageItem>();

        // Each entry passes a readable name, a lowercase key and a drawable resource, in that
        // order; for example "UK English Male" goes with "ukenglishmale" and R.drawable.uk.
        languageList.add(new LanguageItem("US English Female ","usenglishfemale", R.drawable.us));
        languageList.add(new LanguageItem("US English Male","usenglishmale",R.drawable.us));
        languageList.add(new LanguageItem("UK English Female", "ukenglishfemale", R.drawable.uk));
        languageList.add(new LanguageItem("UK English Male", "ukenglishmale", R.drawable.uk));
        languageList.add(new LanguageItem("Australian English Female", "auenglishfemale", R.drawable.australian_english));

        languageList.add(new LanguageItem("US Spanish Female", "usspanishfemale", R.drawable.us_spanish));
        languageList.add(new LanguageItem("US Spanish Male", "usspanishmale", R.drawable.us_spanish));

        languageList.add(new LanguageItem("Chinese Female", "chchinesefemale", R.drawable.chinese));
        languageList.add(new LanguageItem("Hong Kong Cantonese Female", "hkchinesefemale", R.drawable.hongkong));
        languageList.add(new LanguageItem("Japanese Female", "jpjapanesefemale", R.drawable.japanese));
        languageList.add(new LanguageItem("Korean Female", "krkoreanfemale", R.drawable.korean));

        languageList.add(new LanguageItem("Canadian English Female", "caenglishfemale", R.drawable.canadian_english));
        languageList.add(new LanguageItem("Hungarian Female", "huhungarianfemale", R.drawable.hungarian));
        languageList.add(new LanguageItem("Brazilian Portuguese Female", "brportuguesefemale", R.drawable.brazilian_portugese));
        languageList.add(new LanguageItem("European Portuguese Female", "eurportuguesefemale", R.drawable.european_portuguese));
        languageList.add(new LanguageItem("European Portuguese Male", "eurportuguesemale", R.drawable.european_portuguese));
        languageList.add(new LanguageItem("European Spanish Female", "eurspanishfemale", R.drawable.european_spanish));
        languageList.add(new LanguageItem("European Spanish Male", "eurspanishmale", R.drawable.european_spanish));
        languageList.add(new LanguageItem("European Catalan Female", "eurcatalanfemale", R.drawable.european_catalan));
        languageList.add(new LanguageItem("European Czech Female", "eurczechfemale", R.drawable.european_czech));
        languageList.add(new LanguageItem("European Danish Female", "eurdanishfemale", R.drawable.european_danish));
        languageList.add(new LanguageItem("European Finnish Female", "eurfinnishfemale", R.drawable.european_finnish));
        languageList.add(new LanguageItem("European French Female", "eurfrenchfemale", R.drawable.european_french));
        languageList.add(new LanguageItem("European French Male", "eurfrenchmale", R.drawable.european_french));
        languageList.add(new LanguageItem("European Norwegian Female", "eurnorwegianfemale", R.drawable.european_norwegian));
        languageList.add(new LanguageItem("European Dutch Female", "eurdutchfemale", R.drawable.european_dutch));
        languageList.add(new LanguageItem("European Polish Female", "eurpolishfemale", R.drawable.european_polish));
        languageList.add(new LanguageItem("European Italian Female", "euritalianfemale", R.drawable.european_italian));
        languageList.add(new LanguageItem("European Italian Male", "euritalianmale", R.drawable.european_italian));
        languageList.add(new LanguageItem("European Turkish Female", "eurturkishfemale", R.drawable.european_turkish));
        languageList.add(new LanguageItem("European Turkish Male", "eurturkishmale", R.drawable.european_turkish));
        languageList.add(new LanguageItem("European German Female", "eurgermanfemale", R.drawable.european_german));
        languageList.add(new LanguageItem("European German Male", "eurgermanmale", R.drawable.european_german));
        languageList.add(new LanguageItem("Russian Female", "rurussianfemale", R.drawable.russian));
        languageList.add(new LanguageItem("Russian Male", "rurussianmale", R.drawable.russian));
        languageList.add(new LanguageItem("Swedish Female", "swswedishfemale", R.drawable.swedish));
        languageList.add(new LanguageItem("Canadian French Female", "cafrenchfemale", R.drawable.canadian_french));
        languageList.add(new LanguageItem("Canadian French Male", "cafrenchmale", R.drawable.canadian_french));

        // The adapter gets the whole list at once, after all entries have been added above.
        LanguageAdapter languageAdapter = new LanguageAdapter(languageList);
        languageRecycler.setAdapter(languageAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Any exception from the network check or the ad setup is swallowed, so the screen still
        // opens, only without a banner.
        try {
            // With no network the container is hidden and no ad request is made.
            if(ConnectivityReceiver.isNetworkAvailable()) {
                adContainer.setVisibility(View.VISIBLE);
                // Starts the fallback chain at its first step: Facebook on, AdMob not yet.
                loadAd(true, false);
            }
            else {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Drops the banner views added by loadAd, so each onStart begins with an empty
            // container instead of stacking a new banner on the old one.
            adContainer.removeAllViews();
        } catch (Exception e) {

        }
    }


    // Tries the Facebook banner first; on error falls back to the AdMob banner
    private void loadAd(boolean tryFacebook, boolean tryAdMob) {
        // The two flags pick one step of the chain: (true,false) adds a Facebook banner,
        // (false,true) adds an AdMob banner, and (false,false) hides the container. Each failure
        // callback calls loadAd again with the next pair.
        try {


            if (tryFacebook) {
                adContainer.addView(
                        com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig.createFacebookBanner(activity, new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Facebook failed, so call again with (false,true) to try AdMob.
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
                        com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig.createAdMobBanner(activity, new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // AdMob failed as well; (false,false) reaches the else branch
                                // below and hides the container.
                                loadAd(false, false);
                            }

                        }));


            } else {
                // End of the chain: no ad source is left to try.
                adContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // If building or adding a banner throws, the ad area is hidden rather than left
            // visible and empty.
            adContainer.setVisibility(View.GONE);
        }
    }


}
