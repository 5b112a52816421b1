/*
 * Finds the ad response file in the app's private files directory and writes a JSON string to it.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class AdsCache {

    public static File getCacheFile(Context context) {
        return new File(context.getFilesDir(), "ads_response.json");
    }

    public static void saveResponse(File file, String json) throws IOException {
        // FileWriter replaces any earlier content; finally closes the file even when write throws,
        // and the IOException still reaches the caller.
        Writer writer = new FileWriter(file);
        try {
            writer.write(json);
        } finally {
            writer.close();
        }
    }
}
