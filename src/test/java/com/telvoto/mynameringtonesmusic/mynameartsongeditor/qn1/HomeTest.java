/*
 * Exercises the home screen end to end under Robolectric, using launch() and the helpers inherited
 * from AppTest. Each test sets the local server's ads body and the online state, then starts
 * MainActivity. Tests read the static AdCache and AdsConfig state the home screen fills, drive
 * buttons, dialogs and activity results, and check the intents home starts. Static state carries
 * over within a test, so several tests null AdCache fields or reset ShadowDialog before a second
 * launch; the later asserts then see only fresh work.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion.MaterialDialog;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdBasic;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdGradient;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity.FullScreenAdRoundRect;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdsCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

public class HomeTest extends AppTest {

    // Home, started online, with the server's ads applied
    private MainActivity homeWithAds() throws Exception {
        MainActivity main = launch();
        // The ads arrive after launch returns, so this polls until AdCache holds them; callers
        // rely on the cache being filled.
        waitFor(() -> AdCache.interstitialCache != null);
        return main;
    }

    /**
     * Pops the oldest intent the activity started and returns its data URI as text. It throws if
     * nothing was started or the intent has no data, and each call consumes one started intent.
     */
    private static String uriOf(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void serverAdsShowTheBannerWhoseClickOpensItsLink() throws Exception {
        MainActivity main = homeWithAds();
        View banner = main.findViewById(R.id.llAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.findViewById(R.id.imgAd).performClick();
        assertEquals("http://ads.example/one", uriOf(main));
    }

    @Test
    public void failedFetchOrNoNetworkReadsTheCacheFile() throws Exception {
        // A good copy of the ads goes into the cache file first, then the server is made to return
        // a body that can't parse, so the Second entry can only come from the file.
        AdsCache.saveResponse(AdsCache.getCacheFile(app), ADS_JSON);
        adsBody = "not json";
        launch();
        waitFor(() -> AdCache.interstitialCache != null);
        assertEquals("Second", AdCache.interstitialCache.get(1).appName);

        // Clearing both static fields makes the offline launch below refill the cache from the
        // file instead of keeping the first launch's list.
        AdCache.response = null;
        AdCache.interstitialCache = null;
        setOnline(false);
        MainActivity offline = launch();
        // No waitFor here: offline, the test expects the two cached apps to be loaded by the time
        // launch returns, while the banner stays hidden.
        assertEquals(2, AdCache.interstitialCache.size());
        assertEquals(View.GONE, offline.findViewById(R.id.llAdView).getVisibility());
    }

    @Test
    public void homeButtonsAlternateInterstitialAndRotatingFullScreenAds() throws Exception {
        MainActivity main = homeWithAds();
        List<Class<?>> opened = new ArrayList<>();
        int[] buttons = {R.id.createtoneBTN, R.id.langselectBTN, R.id.mytoneBTN, R.id.ringtonecutterBTN};
        // Eight clicks go round the four buttons twice, and each started intent is popped right
        // away so the list lines up with the clicks.
        for (int click = 0; click < 8; click++) {
            main.findViewById(buttons[click % 4]).performClick();
            opened.add(Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName()));
        }
        // Only the second and fourth buttons show a full screen ad, and its style steps Basic,
        // Gradient, RoundRect and then back to Basic, so the eighth click wraps round after three
        // styles; the other buttons open their screen directly.
        assertEquals(Arrays.asList(CreateToneActivity.class, FullScreenAdBasic.class, MyRingtoneActivity.class,
                FullScreenAdGradient.class, CreateToneActivity.class, FullScreenAdRoundRect.class,
                MyRingtoneActivity.class, FullScreenAdBasic.class), opened);
    }

    @Test
    public void fullScreenAdShowsTheCachedAdClosesToTheScreenAndOpensItsLink() throws Exception {
        MainActivity main = homeWithAds();
        // Pins the ad index to 0 so the ad built below shows the first cached app, First.
        AdsConfig.adIndex = 0;
        main.findViewById(R.id.langselectBTN).performClick();
        main.findViewById(R.id.langselectBTN).performClick();
        // Only one intent is popped after the two clicks; the test uses it as the ad's start
        // intent.
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        assertEquals("First", ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("4.5", ((TextView) ad.findViewById(R.id.txtRating)).getText().toString());
        assertEquals("1000+", ((TextView) ad.findViewById(R.id.txtInstalls)).getText().toString());
        assertEquals("Fast", ((TextView) ad.findViewById(R.id.txtDescription1)).getText().toString());
        assertEquals(" Free", ((TextView) ad.findViewById(R.id.txtDescription2)).getText().toString());
        // Close finishes the ad with result code 300, which home then receives as its activity
        // result.
        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(300, shadowOf(ad).getResultCode());
        // Feeding 300 back to home is expected to start the screen the button stands for, language
        // selection.
        shadowOf(main).receiveResult(adIntent, 300, null);
        assertEquals(LanguageSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The next ad names a package: a click opens its store page
        FullScreenAdGradient next = Robolectric.buildActivity(FullScreenAdGradient.class, adIntent).setup().get();
        next.findViewById(R.id.imgAppBanner).performClick();
        assertEquals("market://details?id=com.second", uriOf(next));
        assertTrue(next.isFinishing());
    }

    @Test
    public void bottomBannersFallFromFacebookToAdMobToHidden() throws Exception {
        // Registers CutterTest's media provider under the media authority so the folder screens,
        // which read the device's audio, can be set up here.
        Robolectric.setupContentProvider(CutterTest.MediaStoreProvider.class, "media");
        List<Activity> screens = new ArrayList<>();
        screens.add(launch());
        for (Class<? extends Activity> type : Arrays.asList(CreateToneActivity.class, LanguageSelectActivity.class,
                MyRingtoneActivity.class, FolderActivity.class, FoldersAudioActivity.class)) {
            screens.add(Robolectric.buildActivity(type).setup().get());
        }
        // Both banner views report their load failure through a post to the main looper, so a
        // frame must run before the containers are checked. Each container holds the Facebook
        // banner first and the AdMob banner second, and both failing leaves it GONE.
        frame();
        for (Activity screen : screens) {
            ViewGroup container = (ViewGroup) screen.findViewById(R.id.adView);
            assertEquals(screen.toString(), View.GONE, container.getVisibility());
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
            assertTrue(container.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        }
    }

    /**
     * Backs out of home and runs two frames so the exit dialog is showing before it is fetched.
     * The cast holds only while home shows a MaterialDialog, which needs cached ads (see
     * backWithoutCachedAdsFinishes).
     */
    private MaterialDialog exitDialog(MainActivity main) {
        main.onBackPressed();
        frame();
        frame();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitDialogAsksForARatingWhileNotRated() throws Exception {
        MainActivity main = homeWithAds();
        MaterialDialog dialog = exitDialog(main);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlReviewApp).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_pager).getVisibility());
        // Three stars are remembered but open nothing; four open the store page
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        assertTrue(app.getSharedPreferences("CHUMOB+CO.,+LTD.", 0).getBoolean("rated_app", false));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("market://details?id=" + app.getPackageName(), uriOf(main));
        assertTrue(main.isFinishing());

        MainActivity again = homeWithAds();
        // The rating above left rated_app true; setting it false again makes the second dialog ask
        // for a rating too, so its playstore button can be checked.
        app.getSharedPreferences("CHUMOB+CO.,+LTD.", 0).edit().putBoolean("rated_app", false).commit();
        exitDialog(again).findViewById(R.id.playstore).performClick();
        assertTrue(app.getSharedPreferences("CHUMOB+CO.,+LTD.", 0).getBoolean("rated_app", false));
        assertEquals("market://details?id=" + app.getPackageName(), uriOf(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitDialogSuggestsTheNextAppOnceRatedAndItsButtonsGoHomeOrCancel() throws Exception {
        // rated_app set before launch switches the dialog from the rating view to the app
        // suggestions pager.
        app.getSharedPreferences("CHUMOB+CO.,+LTD.", 0).edit().putBoolean("rated_app", true).commit();
        MainActivity main = homeWithAds();
        MaterialDialog dialog = exitDialog(main);
        assertEquals(View.GONE, dialog.findViewById(R.id.rlReviewApp).getVisibility());
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The first dialog suggests the first cached app; the next one, opened after cancel,
        // suggests the second.
        assertEquals("First", ((TextView) pager.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        // Negative only dismisses, so home stays open for the second back press below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog = exitDialog(main);
        assertEquals("Second", ((TextView) ((ViewPager) dialog.findViewById(R.id.view_pager)).getChildAt(0)
                .findViewById(R.id.tvAppName)).getText().toString());
        // Positive sends the user to the launcher home screen and finishes this activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutCachedAdsFinishes() throws Exception {
        setOnline(false);
        MainActivity main = launch();
        // Clears dialogs shown during launch so the null check below sees only what the back press
        // shows.
        ShadowDialog.reset();
        main.onBackPressed();
        // Offline with no cached ads, back skips the dialog and finishes at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerServerVersionShowsTheUpdateAlertOnce() throws Exception {
        // Serving versionCode 2 instead of 1 makes the server's version newer, which sets
        // updateAvailable.
        adsBody = ADS_JSON.replace("\"versionCode\":1,\"versionName\":\"1.0\"", "\"versionCode\":2,\"versionName\":\"2.0\"");
        MainActivity main = homeWithAds();
        assertTrue(AdsConfig.updateAvailable);
        // The alert comes up on resume, so a pause and resume after the ads are in brings it up.
        home.pause().resume();
        frame();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Version 2.0 Available", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        assertFalse(alert.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), uriOf(main));
        // Once the alert has been answered, a second resume must show nothing; that is what once
        // means here.
        ShadowDialog.reset();
        home.pause().resume();
        frame();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstStartRegistersTheAppOnceLaterStartsDoNot() throws Exception {
        homeWithAds();
        // The ads fetch and the registration arrive in either order, so the register request is
        // picked by its path.
        RecordedRequest first = server.takeRequest(), second = server.takeRequest();
        RecordedRequest register = first.getPath().equals("/register") ? first : second;
        assertEquals("/register", register.getPath());
        // The registration posts the app's name, URL-encoded, as a form body.
        assertEquals("app=My%20Name%20Ringtone%20Maker%20%28eac%29", register.getBody().readUtf8());
        // The counter in the eacMyNameRing preferences at 1 records the first start.
        assertEquals(1, app.getSharedPreferences("eacMyNameRing", 0).getInt("eacMyNameRing", 0));
        // Clearing the cache makes homeWithAds wait for a fresh ads fetch from this second launch.
        AdCache.interstitialCache = null;
        homeWithAds();
        // The pause gives any stray registration time to reach the server before requests are
        // counted. Three means the two first-start requests plus one ads fetch.
        Thread.sleep(300);
        assertTrue(server.takeRequest().getPath().startsWith("/ads"));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void storagePermissionDeniedFinishesAndRationaleLeadsToSettings() throws Exception {
        setOnline(false);
        // Building MainActivity directly leaves the storage request made during setup unanswered,
        // and the test answers it by hand below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.storagePermissionRequestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(MainActivity.storagePermissionRequestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());

        // With the rationale flag set, the next start shows an explanation dialog instead; its
        // positive button opens this app's details page in system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }
}
