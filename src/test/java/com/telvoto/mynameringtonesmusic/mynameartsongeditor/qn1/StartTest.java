/*
 * Checks a plain first launch: the application object is AppController and holds a
 * ConnectivityReceiver, home shows its four buttons, and the server's ads end up both in the cache
 * file, byte for byte, and in AdCache.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AppController;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdsCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;


public class StartTest extends AppTest {

    @Test
    public void launcherStartsHomeWhichCachesTheServersAds() throws Exception {
        assertTrue(app instanceof AppController);
        MainActivity main = launch();
        // The receiver is looked up among the application's registered receivers, not the
        // activity's.
        assertTrue(shadowOf(AppController.getInstance()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof ConnectivityReceiver));
        for (int id : new int[]{R.id.createtoneBTN, R.id.langselectBTN, R.id.mytoneBTN, R.id.ringtonecutterBTN}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The first start also registers the app: the two requests come in either order
        List<String> paths = Arrays.asList(server.takeRequest().getPath(), server.takeRequest().getPath());
        // Only the ads path is checked; the other request is the first start's registration.
        assertTrue(paths.toString(), paths.contains("/ads?package=" + app.getPackageName()));
        File cache = AdsCache.getCacheFile(main);
        // The file may be written after launch returns, so the test polls until it exists before
        // reading it.
        waitFor(cache::exists);
        assertEquals(ADS_JSON, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        // Two entries, one for each app in ADS_JSON.
        assertEquals(2, AdCache.interstitialCache.size());
    }
}
