package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AppController;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.RetrofitClient;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.UpdateDialogState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/*!
 * Test helper: a local ad server, the app's static state reset, and the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The second interstitial ad has a package name as its link and no description.
     */
    static final String ADS_JSON = "{\"versionCode\":1,\"versionName\":\"1.0\","
            + "\"bannerAds\":[{\"imageUrl\":\"b1.png\",\"clickUrl\":\"http://ads.example/one\"}],"
            + "\"interstitialAds\":["
            + "{\"appName\":\"First\",\"rating\":\"4.5\",\"installs\":\"1000+\",\"description\":\"Fast. Free.\",\"link\":\"http://ads.example/first\",\"packageId\":\"com.first\"},"
            + "{\"appName\":\"Second\",\"rating\":\"4.1\",\"installs\":\"50+\",\"link\":\"com.second\",\"packageId\":\"com.second\"}]}";

    protected MockWebServer server;
    /**
     * A test may replace the body before launching the app.
     */
    protected String adsBody = ADS_JSON;
    protected Context app;
    /**
     * The emulated network is captured once, so going back online restores it after it was set to
     * null.
     */
    private NetworkInfo network = null;
    protected ActivityController<MainActivity> home;

    @Before
    public void startAdServer() throws Exception {
        // The home banner's zoom never ends: frames run only as the tests advance the clock
        ShadowChoreographer.setPaused(true);
        // These statics would otherwise carry over from the previous test, so each one is set back
        // to its declared default.
        AdsConfig.clickCount = 0;
        AdsConfig.adRotation = 1;
        AdsConfig.adIndex = 0;
        AdsConfig.index = 0;
        AdsConfig.updateAvailable = false;
        AdsConfig.latestVersion = null;
        AdCache.response = null;
        AdCache.interstitialCache = null;
        UpdateDialogState.isShowing = false;
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths under /ads get the ad JSON; any other request gets an empty response.
                return request.getPath().startsWith("/ads") ? new MockResponse().setBody(adsBody) : new MockResponse();
            }
        });
        server.start();
        // This is set before any launch, so the app's requests reach the local server.
        RetrofitClient.baseUrl = server.url("/").toString();
    }

    @After
    public void stopAdServer() throws Exception {
        server.shutdown();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    // MainActivity as the launcher starts it, with storage permission granted
    protected MainActivity launch() {
        // The permission is granted before the activity is set up, so it is already in place
        // during create.
        shadowOf(AppController.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return home.get();
    }

    // Runs the main looper until the condition holds (callbacks come from other threads)
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The timeout is 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame();
            // The sleep gives background threads time to deliver their results.
            Thread.sleep(10);
        }
    }

    // Runs the main looper through a few frames: layout, and the posted callbacks that each window's pending
    // traversal holds back until its frame
    protected static void frame() {
        // Six steps of 16 ms advance the clock by 96 ms.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    // The My tones folder, where Create tone and the cutter save
    protected File tones() {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    // Answers the file name dialog that Save opens, if one is showing
    protected static void answerFileName(String fileName) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // When no dialog is showing, for example because Save refused the range, nothing happens.
        if (dialog != null && dialog.isShowing()) {
            ((EditText) dialog.findViewById(R.id.file_name)).setText(fileName);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // frame runs the work that the button click posted.
            frame();
        }
    }

    // The activity that the given one started last, created and resumed
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next intent from the shadow's record of started activities and fails unless it
        // targets type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        // The shadow only records the intent, so the activity is built here from that same intent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frame();
        return activity;
    }
}
