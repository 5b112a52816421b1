/*
 * The main menu screen of the ringtone maker. It records a first-run registration flag, fetches ad
 * configuration from a server on start and falls back to a cached copy on disk, cycles a banner
 * image, and tries a Facebook banner before an AdMob one. Each of the four navigation buttons goes
 * through a shared click counter: the first click shows an interstitial, and the next shows a
 * full-screen ad activity whose result then opens the destination. State shared across instances
 * sits in static fields of AdsConfig and AdCache, such as the click count, ad rotation, banner
 * index and parsed response. onStart fills AdCache, onResume reads it for the banner, and
 * onActivityResult finishes the ad-then-navigate path.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import okhttp3.ResponseBody;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdBasic;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdGradient;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdRoundRect;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AppController;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdClickHandler;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdsCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.ApiInterface;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.RetrofitClient;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.AdResponse;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.UpdateDialogState;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion.NotifyDialog;
import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous callbacks and listeners below can pass it as a Context
     * to Picasso, intents and the ad helpers.
     */
    private MainActivity mainActivity;
    /**
     * Built in onResume and read by showUpdateDialog, dismissUpdateDialog and openAppStore. Those
     * helpers null-check it because create() can throw inside the try block and leave it unset.
     */
    private AlertDialog updateDialog;

    /**
     * The four menu buttons. All of them, plus the banner image, share this activity's onClick and
     * are told apart by view id.
     */
    ImageView createToneButton, langSelectButton, myToneButton, ringtoneCutterButton;
    /**
     * Wrapper around the rotating banner image. It is pulsed by the zoom animations and hidden
     * whenever there are no banner ads to show.
     */
    private RelativeLayout adLinearLayout;
    private ImageView adImageView;
    /**
     * Receives the Facebook or AdMob banner view created in loadAdView. onStop empties it.
     */
    private RelativeLayout adViewContainer;
    private Runnable delayedRunnable = new NoOpRunnable();
    /**
     * Request codes for the storage permission prompts, compared in onRequestPermissionsResult.
     * The value 300 also appears as an activity request code in onClick, but permission results
     * and activity results arrive in separate callbacks, so the two never mix.
     */
    public static int storagePermissionRequestCode = 300, storageRationaleRequestCode = 100;

    /**
     * Empty Runnable. The instance in delayedRunnable is the one onCreate posts after a one-second
     * delay.
     */
    final class NoOpRunnable implements Runnable {
        @Override
        public final void run() {
        }
    }

    /*!
     * Initialize Variables
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = this;

        // Initialize ad config on first launch
        if (AdsConfig.firstLaunch) {
            // The flag is static, so clearing it before initialize makes AdsConfig set up once per
            // process, even when this activity is recreated.
            AdsConfig.firstLaunch = false;
            AdsConfig.initialize(mainActivity, savedInstanceState);
        }

        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preference file and its key share one name. A fresh install reads the default 0,
        // which means not yet registered.
        SharedPreferences settings = getSharedPreferences("eacMyNameRing", Context.MODE_PRIVATE);
        AppRegistration.registrationStatus = settings.getInt("eacMyNameRing", 0);
        // Both branches write back what was read, with any nonzero value stored as 1, so the
        // preference exists after the first launch.
        if (AppRegistration.registrationStatus == 0) {
            AppRegistration.saveRegistration("eacMyNameRing", 0, this);
        } else {
            AppRegistration.saveRegistration("eacMyNameRing", 1, this);
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check is needed
        // before isConnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // Registration runs only when online and still unregistered. The flag is saved as 1 right
        // after the task is started, not after it finishes.
        if (isConnected && AppRegistration.registrationStatus == 0) {
            new AppRegistration.RegistrationTask("My Name Ringtone Maker (eac)").execute("My Name Ringtone Maker (eac)");
            AppRegistration.saveRegistration("eacMyNameRing", 1, this);
        }

        AppController.initialize();

        // The two animations restart each other in their onAnimationEnd callbacks, so the banner
        // layout pulses in and out for as long as the view lives.
        final Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        adViewContainer = findViewById(R.id.adView);
        adLinearLayout = findViewById(R.id.llAdView);
        adImageView = findViewById(R.id.imgAd);

        adImageView.setOnClickListener(this);

        // The zoom-in starts before its listener is attached. Both run in the same main-thread
        // pass, so the listener is in place before the animation can end and start the loop.
        adLinearLayout.startAnimation(zoomInAnimation);

        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                adLinearLayout.startAnimation(zoomOutAnimation);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                adLinearLayout.startAnimation(zoomInAnimation);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });

        createToneButton = findViewById(R.id.createtoneBTN);
        langSelectButton = findViewById(R.id.langselectBTN);
        myToneButton = findViewById(R.id.mytoneBTN);
        ringtoneCutterButton = findViewById(R.id.ringtonecutterBTN);

        createToneButton.setOnClickListener(this);
        langSelectButton.setOnClickListener(this);
        myToneButton.setOnClickListener(this);
        ringtoneCutterButton.setOnClickListener(this);

        // The new Handler is bound to the main looper because onCreate runs on the main thread.
        new Handler().postDelayed(delayedRunnable, 1000);
    }

    /*!
     * Load Ads
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check latest version code and show update alert
        if (AdsConfig.updateAvailable && !UpdateDialogState.isShowing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("New Version " + AdsConfig.latestVersion + " Available");
            builder.setMessage(getResources().getString(R.string.getUpdateData));
            builder.setPositiveButton("Update", (dialog, which) -> openAppStore(dialog, which));
            builder.setNegativeButton("No Thanks", (dialog, which) -> dismissUpdateDialog(dialog, which));
            try {
                updateDialog = builder.create();
                // Called from onResume, which is already on the main thread, so runOnUiThread runs
                // showUpdateDialog at once.
                runOnUiThread(() -> showUpdateDialog());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For banner loop ad images
        if (ConnectivityReceiver.isNetworkAvailable() && AdCache.response != null
                && AdCache.response.bannerAds != null
                && AdCache.response.bannerAds.size() != 0) {
            // loadAdImage advances the banner index before loading, so each resume shows the next
            // banner in the list.
            loadAdImage();
        }
        else {
            // Covers being offline, having no parsed response yet, and a response without banners.
            // In each case the pulsing banner area is hidden.
            adLinearLayout.setVisibility(View.GONE);
        }

        // Check External Storage Permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time, so no runtime check is made.
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale is shown when the user has denied the permission before. The dialog
            // cannot be cancelled, and its only button leads to the app's settings page.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder mBuilder
                        = new AlertDialog.Builder(this);
                mBuilder.setTitle(getResources().getString(R.string.permission_dialog_title));
                mBuilder.setCancelable(false);
                mBuilder.setMessage(getResources().getString(R.string.all_permission_dialog_desc));
                mBuilder.setPositiveButton("SETTINGS", new PermissionSettingsDialogListener());
                mBuilder.show();
            } else {
                // First-time request. onRequestPermissionsResult closes the activity if the user
                // denies it.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            }
        }
        else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder mBuilder
                            = new AlertDialog.Builder(this);
                    mBuilder.setTitle(getResources().getString(R.string.permission_dialog_title));
                    mBuilder.setCancelable(false);
                    mBuilder.setMessage(getResources().getString(R.string.storage_permission_dialog_desc));
                    mBuilder.setPositiveButton("SETTINGS", new PermissionSettingsListener());
                    mBuilder.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE}, storageRationaleRequestCode);
                }
            }
        }
    }

    /**
     * Dismisses the dialog and opens this app's details page in system settings. NEW_TASK starts
     * settings in its own task.
     */
    final class PermissionSettingsDialogListener implements DialogInterface.OnClickListener {
        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same action as PermissionSettingsDialogListener: dismiss, then open this app's details page
     * in settings.
     */
    final class PermissionSettingsListener implements DialogInterface.OnClickListener {
        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void loadAdImage() {
        // Pre-increments and wraps the shared index. For example, with three banners and adIndex
        // 2, the index becomes 3, 3 >= 3 resets it to 0, and banner 0 is shown. With adIndex 0 the
        // first call shows banner 1.
        if (++AdsConfig.adIndex >= AdCache.response.bannerAds.size()) {
            AdsConfig.adIndex = 0;
        }
        adLinearLayout.setVisibility(View.VISIBLE);
        // The banner's imageUrl is relative and is appended to a fixed server base.
        String finalImgUrl = "http://ads-server.example/" + AdCache.response.bannerAds.get(AdsConfig.adIndex).imageUrl;
        // Picasso loads the image asynchronously and places it into adImageView when it is ready.
        Picasso.with(mainActivity).load(finalImgUrl).into(adImageView);
    }

    /*!
     * onClick Listener
     */
    @Override
    public void onClick(View v) {
        // The four menu cases share one pattern and differ only in destination and request code:
        // 200 create, 300 language, 500 my ringtones, 400 cutter. The last case handles taps on
        // the banner image.
        switch (v.getId()) {
            case R.id.createtoneBTN:
                // When offline, the button navigates directly and leaves clickCount and adRotation
                // untouched.
                if (ConnectivityReceiver.isNetworkAvailable()) {
                    // Click count 0 shows an interstitial ad, 1 a full screen ad if cached, else start activity (Create Ringtone)
                    switch (AdsConfig.clickCount) {
                        case 0:
                            // clickCount 0 shows an interstitial through AdsConfig, passing a
                            // listener that holds this activity. No navigation happens here in the
                            // activity itself.
                            AdsConfig.showInterstitial(new CreateToneAdListener(this));
                            break;
                        case 1:
                            // The full-screen ad is used only when applyAdConfig has filled the
                            // interstitial cache. Otherwise the click goes straight to the
                            // destination.
                            if (AdCache.interstitialCache != null) {
                                // adRotation picks the layout: 1 basic, 2 gradient, 3 round-rect.
                                // At 3 it is set to 0, then incremented to 1, so the cycle runs 1,
                                // 2, 3, 1. With a value outside 1 to 3, no activity starts on this
                                // click and the increment just moves the value forward.
                                if (AdsConfig.adRotation == 1) {
                                    // Request code 200 comes back in onActivityResult, which then
                                    // opens CreateToneActivity.
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                                } else if (AdsConfig.adRotation == 2) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                                } else if (AdsConfig.adRotation == 3) {
                                    AdsConfig.adRotation = 0;
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                                }
                                AdsConfig.adRotation++;
                            } else {
                                startActivity(new Intent(mainActivity, CreateToneActivity.class));
                            }
                            break;
                        default:
                            startActivity(new Intent(mainActivity, CreateToneActivity.class));
                            break;
                    }
                    // clickCount is static and shared by all four buttons, so it alternates across
                    // them. For example, 0 becomes 1, then 1 becomes 2, and 2 > 1 resets it to 0.
                    // A value above 1 lands in the default case once and is then reset.
                    if (++AdsConfig.clickCount > 1) {
                        AdsConfig.clickCount = 0;
                    }
                } else {
                    startActivity(new Intent(mainActivity, CreateToneActivity.class));
                }
                break;
            case R.id.langselectBTN:
                // Same ad gating as the create button, with request code 300 leading to
                // LanguageSelectActivity.
                if (ConnectivityReceiver.isNetworkAvailable()) {
                    // Click count 0 shows an interstitial ad, 1 a full screen ad if cached, else start activity (Select Language)
                    switch (AdsConfig.clickCount) {
                        case 0:
                            AdsConfig.showInterstitial(new LanguageSelectAdListener(this));
                            break;
                        case 1:
                            if (AdCache.interstitialCache != null) {
                                if (AdsConfig.adRotation == 1) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdBasic.class).putExtra("resultCode", 300), 300);
                                } else if (AdsConfig.adRotation == 2) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdGradient.class).putExtra("resultCode", 300), 300);
                                } else if (AdsConfig.adRotation == 3) {
                                    AdsConfig.adRotation = 0;
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdRoundRect.class).putExtra("resultCode", 300), 300);
                                }
                                AdsConfig.adRotation++;
                            } else {
                                startActivity(new Intent(mainActivity, LanguageSelectActivity.class));
                            }
                            break;
                        default:
                            startActivity(new Intent(mainActivity, LanguageSelectActivity.class));
                            break;
                    }
                    if (++AdsConfig.clickCount > 1) {
                        AdsConfig.clickCount = 0;
                    }
                } else {
                    startActivity(new Intent(mainActivity, LanguageSelectActivity.class));
                }
                break;
            case R.id.mytoneBTN:
                // Same ad gating, with request code 500 leading to MyRingtoneActivity.
                if (ConnectivityReceiver.isNetworkAvailable()) {
                    // Click count 0 shows an interstitial ad, 1 a full screen ad if cached, else start activity (My Ringtones)
                    switch (AdsConfig.clickCount) {
                        case 0:
                            AdsConfig.showInterstitial(new MyRingtoneAdListener(this));
                            break;
                        case 1:
                            if (AdCache.interstitialCache != null) {
                                if (AdsConfig.adRotation == 1) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdBasic.class).putExtra("resultCode", 500), 500);
                                } else if (AdsConfig.adRotation == 2) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdGradient.class).putExtra("resultCode", 500), 500);
                                } else if (AdsConfig.adRotation == 3) {
                                    AdsConfig.adRotation = 0;
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdRoundRect.class).putExtra("resultCode", 500), 500);
                                }
                                AdsConfig.adRotation++;
                            } else {
                                startActivity(new Intent(mainActivity, MyRingtoneActivity.class));
                            }
                            break;
                        default:
                            startActivity(new Intent(mainActivity, MyRingtoneActivity.class));
                            break;
                    }
                    if (++AdsConfig.clickCount > 1) {
                        AdsConfig.clickCount = 0;
                    }
                } else {
                    startActivity(new Intent(mainActivity, MyRingtoneActivity.class));
                }

                break;
            case R.id.ringtonecutterBTN:
                // Same ad gating, with request code 400 leading to FolderActivity.
                if (ConnectivityReceiver.isNetworkAvailable()) {
                    // Click count 0 shows an interstitial ad, 1 a full screen ad if cached, else start activity (Ringtone & Music Cutter)
                    switch (AdsConfig.clickCount) {
                        case 0:
                            AdsConfig.showInterstitial(new FolderAdListener(this));
                            break;
                        case 1:
                            if (AdCache.interstitialCache != null) {
                                if (AdsConfig.adRotation == 1) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdBasic.class).putExtra("resultCode", 400), 400);
                                } else if (AdsConfig.adRotation == 2) {
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdGradient.class).putExtra("resultCode", 400), 400);
                                } else if (AdsConfig.adRotation == 3) {
                                    AdsConfig.adRotation = 0;
                                    startActivityForResult(new Intent(MainActivity.this,
                                            FullScreenAdRoundRect.class).putExtra("resultCode", 400), 400);
                                }
                                AdsConfig.adRotation++;
                            } else {
                                startActivity(new Intent(mainActivity, FolderActivity.class));
                            }
                            break;
                        default:
                            startActivity(new Intent(mainActivity, FolderActivity.class));
                            break;
                    }
                    if (++AdsConfig.clickCount > 1) {
                        AdsConfig.clickCount = 0;
                    }
                } else {
                    startActivity(new Intent(mainActivity, FolderActivity.class));
                }

                break;
            case R.id.imgAd:
                try {
                    // Opens the click target of the banner currently shown, then advances the
                    // index, wrapping when it reaches the list size. A missing response or an
                    // out-of-range index throws and is only logged.
                    AdClickHandler.openUrl(mainActivity, AdCache.response.bannerAds.get(AdsConfig.adIndex).clickUrl);
                    if (++AdsConfig.adIndex == AdCache.response.bannerAds.size()) {
                        AdsConfig.adIndex = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*!
     * Ads result callback
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those given to the full-screen ad activities. resultCode is not
        // checked, so any return from the ad opens the destination. Other request codes are
        // ignored.
        switch (requestCode) {
            case 200:
                startActivity(new Intent(mainActivity, CreateToneActivity.class));
                break;
            case 300:
                startActivity(new Intent(mainActivity, LanguageSelectActivity.class));
                break;
            case 400:
                startActivity(new Intent(mainActivity, FolderActivity.class));
                break;
            case 500:
                startActivity(new Intent(mainActivity, MyRingtoneActivity.class));
                break;
        }
    }

    /*!
     * Permission result callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes are handled alike. A denial closes the screen, so the menu cannot be
        // used without storage read access.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        } else if (requestCode == storageRationaleRequestCode) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    /*!
     * Update dialog button click listener
     */
    private void dismissUpdateDialog(DialogInterface dialog, int which) {
        // Handles "No Thanks". UpdateDialogState.isShowing is left as it was, so the dialog is not
        // offered again on later resumes.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    private void showUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.show();
            // Set only after show() is called. onResume reads this flag to avoid stacking a second
            // update dialog.
            UpdateDialogState.isShowing = true;
        }
    }

    /*!
     * Update dialog button click listener
     */
    private void openAppStore(DialogInterface dialog, int which) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // Passes the app's own package name as the target for AdClickHandler.openUrl.
        AdClickHandler.openUrl(mainActivity, getPackageName());
    }

    /*!
     * Load Facebook and Admob banner ads
     */
    private void loadAdView(boolean tryFacebook, boolean tryAdMob) {
        try {
            if (tryFacebook) {
                // load Facebook banner ads
                adViewContainer.addView(AdsConfig.createFacebookBanner(mainActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public final void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public final void onError(Ad ad, AdError adError) {
                        // Re-enters with only AdMob enabled, so the next call adds an AdMob banner
                        // to the same container.
                        loadAdView(false, true);
                    }

                    @Override
                    public final void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public final void onAdClicked(Ad ad) {
                    }
                }));
                // The return keeps one call from requesting both banner types. The error callbacks
                // drive the next step.
                return;
            } else if (tryAdMob) {
                // load Admob banner ads
                adViewContainer.addView(AdsConfig.createAdMobBanner(mainActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public final void onAdFailedToLoad(int errorCode) {
                        // Both flags false reaches the branch that hides the container.
                        loadAdView(false, false);
                    }
                }));
                return;
            } else {
                adViewContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /*!
     * Fetch Ad Data
     */
    @Override
    public void onStart() {
        super.onStart();
        // The online path enqueues an asynchronous request. On Android, Retrofit delivers the
        // callbacks on the main thread, so onResponse can touch views directly.
        if (ConnectivityReceiver.isNetworkAvailable()) {
            RetrofitClient
                    .getClient()
                    .create(ApiInterface.class)
                    .getHomeAdsData(getPackageName()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // For a non-success HTTP status, Retrofit leaves body() null. In that case
                        // nothing is parsed, cached or read from file.
                        if (response.body() != null) {
                            // The body can be read only once, so the same string is both parsed
                            // and written to the cache file.
                            String jsonString = response.body().string();
                            AdCache.response = new Gson().fromJson(jsonString, AdResponse.class);
                            if (AdCache.response != null) {
                                // Apply Server Configuration
                                applyAdConfig();
                                if (AdCache.response.bannerAds != null
                                        && AdCache.response.bannerAds.size() != 0) {
                                    // The response can arrive after onResume has already run
                                    // against older or empty data, so the banner is loaded here as
                                    // well.
                                    loadAdImage();
                                } else {
                                    adLinearLayout.setVisibility(View.GONE);
                                }
                                // save response to cache file
                                AdsCache.saveResponse(AdsCache.getCacheFile(MainActivity.this), jsonString);
                            } else {
                                // A null parse result falls back to the copy saved on disk.
                                loadAdsFromFile();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in reading or parsing the body also falls back to the cached
                        // file.
                        loadAdsFromFile();
                    }
                }

                @Override
                public final void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception e) {
                    }
                    // A network failure uses the cached configuration instead.
                    loadAdsFromFile();
                }
            });
            // The banner request starts right away, without waiting for the ad data response.
            adViewContainer.setVisibility(View.VISIBLE);
            loadAdView(true, false);
        } else {
            // Load Cached ads (if internet is not available)
            loadAdsFromFile();
            adLinearLayout.setVisibility(View.GONE);
        }
    }

    /*!
     * onStop method
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // Each onStart adds a new banner view, so clearing here keeps views from piling up
            // across stop and start cycles.
            adViewContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    /*!
     * Load cache response file
     */
    private void loadAdsFromFile() {
        // Reads the whole cache file line by line, joined with newlines, then parses it. An
        // IOException mid-read keeps the lines read so far. A missing file, for example on a first
        // launch while offline, is logged and leaves AdCache.response unchanged.
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(AdsCache.getCacheFile(this)));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                line = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (line != null) {
                sb.append(line)
                        .append("\n");
                try {
                    line = br.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Gson returns null for empty input, and applyAdConfig is then skipped, so an empty
            // cache file applies nothing.
            AdCache.response = new Gson().fromJson(sb.toString(), AdResponse.class);
            if (AdCache.response != null) {
                // Apply cached ad config
                applyAdConfig();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*!
     * Apply config to ad data
     */
    private static void applyAdConfig() {
        // Check for a newer app version
        AdsConfig.checkVersion(AdCache.response.versionCode, AdCache.response.versionName);
        // Check for interstitial ad data
        if (AdCache.response.interstitialAds != null
                && AdCache.response.interstitialAds.size() != 0) {
            // The cache is replaced only by a non-empty list, so a response without interstitials
            // keeps the earlier cache. A non-null cache enables the full-screen ad branch in
            // onClick and the exit dialog in onBackPressed.
            AdCache.interstitialCache = AdCache.response.interstitialAds;
        }
    }

    /*!
     * onBackPressed handler
     */
    @Override
    public void onBackPressed() {
        // When online with cached interstitials, back shows NotifyDialog instead of leaving.
        // Otherwise the activity finishes.
        if (ConnectivityReceiver.isNetworkAvailable() && AdCache.interstitialCache != null) {
            new NotifyDialog(this).dialog.show();
        } else {
            // finish() is called before the default back handling, so the activity closes even if
            // super would do nothing more.
            finish();
            super.onBackPressed();
        }
    }

}
