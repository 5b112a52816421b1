package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AppController;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdsCache;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

public class StartTest extends AppTest {

    @Test
    public void launcherStartsHomeWhichCachesTheServersAds() throws Exception {
        assertTrue(app instanceof AppController);
        MainActivity main = launch();
        for (int id : new int[]{R.id.createtoneBTN, R.id.langselectBTN, R.id.mytoneBTN, R.id.ringtonecutterBTN}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        RecordedRequest request = server.takeRequest();
        assertEquals("/ads?package=" + app.getPackageName(), request.getPath());
        File cache = AdsCache.getCacheFile(main);
        waitFor(cache::exists);
        assertEquals(ADS_JSON, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        assertEquals(2, AdCache.interstitialCache.size());
    }
}
