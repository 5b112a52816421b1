/*
 * Builds an exit dialog whose body either asks the user to rate this app or shows a rotating
 * promoted app. The constructor reads and writes the private shared preferences file that
 * RatingPrefs also uses. It picks the next ad from the shared interstitial cache and advances the
 * shared AdsConfig index. It turns that ad into a one-item SuggestedApp list, and posts setupPager
 * to feed that list to an auto-scrolling pager. The positive button leaves to the home screen and
 * the negative button just cancels.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.AdResponse;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

import java.util.ArrayList;
import java.util.List;

public final class NotifyDialog {
    public MaterialDialog dialog;
    private AutoScrollViewPager viewPager;
    /**
     * The cached ad picked for this dialog, copied into the single SuggestedApp entry.
     */
    private AdResponse.AdItem currentAd;
    public List<SuggestedApp> suggestedApps;
    Activity activity;
    private SuggestedAppsAdapter pagerAdapter;
    private View reviewView;
    /**
     * The activity must be non-null by the time the ad and tip code runs: getString and
     * getPackageName are called on it without a check, even though earlier steps test it for null.
     */
    public NotifyDialog(final Activity activity) {
        this.activity = activity;
        this.dialog = new MaterialDialog.Builder(activity).customView().title().positiveText().negativeText().cancelable()
                .autoDismiss().callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public final void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public final void onPositive() {
                        // Launches the home screen and finishes the calling activity, so
                        // confirming the dialog leaves the app rather than only closing it.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(homeIntent);
                        activity.finish();
                    }
                }).build();
        // The review panel and pager come from the dialog's custom layout, so the dialog must be
        // built before either can be found.
        View newView = dialog.getCustomView();
        reviewView = newView.findViewById(R.id.rlReviewApp);
        viewPager = newView.findViewById(R.id.view_pager);
        // The review panel starts hidden and is shown only in the not-yet-rated branch below,
        // which also hides the pager.
        reviewView.setVisibility(View.GONE);
        // Stays 0 when the activity is null or the key has never been stored.
        int openCount = 0;
        if (activity != null) {
            SharedPreferences prefs = activity.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            openCount = prefs.getInt("open_exit_app_rating", 0);
        }
        // A stored count above zero is incremented and saved back; otherwise the rating prompt is
        // considered.
        if (openCount > 0) {
            openCount++;
            if (activity != null) {
                SharedPreferences prefs = activity.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("open_exit_app_rating", openCount);
                editor.commit();
            }
        } else {
            boolean rated = false;
            if (activity != null) {
                SharedPreferences prefs = activity.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
                rated = prefs.getBoolean("rated_app", false);
            }
            // The rated_app flag is set by either rating listener below, so once the user acts on
            // the prompt it is skipped from then on.
            if (!rated) {
                viewPager.setVisibility(View.GONE);
                reviewView.setVisibility(View.VISIBLE);
                TextView tvTip = newView.findViewById(R.id.tvHelpRateAppTip);
                tvTip.setText(activity.getString(R.string.app_name) + "!");
                ImageView imgPlay = newView.findViewById(R.id.playstore);
                imgPlay.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v) {
                        // The flag is stored before the store opens and the activity finishes, so
                        // it is already saved when the user leaves.
                        RatingPrefs.setPrefFlag(activity, "rated_app");
                        Toast.makeText(activity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT)
                                .show();
                        MarketUtils.openMarket(activity, activity.getPackageName());
                        activity.finish();
                    }
                });
                RatingBar rtBar = newView.findViewById(R.id.ratingBar);
                // Every rating change records the flag, even low ratings that stay in the dialog.
                rtBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public final void onRatingChanged(RatingBar ratingBar, float rating,
                                                      boolean fromUser) {
                        RatingPrefs.setPrefFlag(activity, "rated_app");
                        // A rating of 4 or 5 opens the store page and closes the activity; 3 or
                        // below only records the flag.
                        if (rating > 3) {
                            Toast.makeText(activity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT).show();
                            MarketUtils.openMarket(activity, activity.getPackageName());
                            activity.finish();
                        }
                    }

                });
            }
        }

        suggestedApps = new ArrayList<SuggestedApp>();
        // The interstitial cache must be non-empty, since the modulo divides by its size. With
        // size 3 and index 2, the ad at position 2 is taken.
        currentAd = AdCache.interstitialCache.get(AdsConfig.index % AdCache.interstitialCache.size());
        AdsConfig.index = AdsConfig.index + 1;
        // Wraps the shared index, so with size 3 it moves 2 to 3, then resets to 0 and the next
        // dialog starts over.
        if (AdsConfig.index > (AdCache.interstitialCache.size() - 1)) {
            AdsConfig.index = 0;
        }

        suggestedApps = new ArrayList<>();

        SuggestedApp app = new SuggestedApp();
        app.appName = currentAd.appName;
        app.iconUrl = "http://promo.example/" + currentAd.iconPath;
        app.description = currentAd.description;
        app.installs = currentAd.installs;
        app.rating = currentAd.rating;
        app.pictureUrl = "http://promo.example/" + currentAd.bannerPath;
        // Builds the store link from the ad's package id; the adapter falls back to this link when
        // packageName is empty.
        app.storeUrl = "https://play.google.com/store/apps/details?id=" + currentAd.packageId;
        if (app.packageName == null || !app.packageName.contains(activity.getPackageName())) {
            suggestedApps.add(app);
        }

        // Queued on the pager's message queue, so the adapter is attached after the constructor
        // returns.
        viewPager.post(() -> setupPager());
    }

    /**
     * Auto-scrolls through suggestedApps in a loop, moving every 2000 ms.
     */
    private void setupPager() {
        pagerAdapter = new SuggestedAppsAdapter(activity, suggestedApps);
        viewPager.setAdapter(pagerAdapter);
        viewPager.startAutoScroll();
        viewPager.setCycle(true);
        viewPager.setInterval(2000);
    }
}
