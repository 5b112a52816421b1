// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): the synthesis client.
// Speech synthesis can't be had here, so a(text) computes a clip from the text and the voice instead:
// a Sun .au file of 16-bit PCM, 120 ms of tone a character (silence for spaces and punctuation),
// its pitch from the character and from the voice (female voices an octave higher).
// Its events reach the listener on the main thread.
package org.ispeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.ispeech.b.b_2;
import org.ispeech.b.d;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class k {
    private static final int SAMPLE_RATE = 8000;
    private static final int SAMPLES_PER_CHAR = SAMPLE_RATE * 120 / 1000;
    private static k instance;

    // The settings, b.l being the voice
    public final c b = new c();
    private l listener;
    private volatile boolean stopped;

    // The client for this app
    public static k a(Context context) {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    // The client made by a(Context), if any
    public static k a() {
        return instance;
    }

    public void a(l listener) {
        this.listener = listener;
    }

    // Speak text in voice b.l: the clip's bytes
    public byte[] a(String text) throws b_2, d {
        if (b.l == null || b.l.isEmpty()) {
            throw fail(new b_2("No voice selected"));
        }
        if (text == null || text.trim().isEmpty()) {
            throw fail(new d("No text to speak"));
        }
        stopped = false;
        double base = b.l.endsWith("female") ? 220 : 110;
        double voice = (b.l.hashCode() & 0x1f) / 32.0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // .au header: magic, data offset, data size, 16-bit linear PCM, rate, mono
            out.writeInt(0x2e736e64);
            out.writeInt(24);
            out.writeInt(text.length() * SAMPLES_PER_CHAR * 2);
            out.writeInt(3);
            out.writeInt(SAMPLE_RATE);
            out.writeInt(1);
            for (int i = 0; i < text.length() && !stopped; i++) {
                char ch = Character.toLowerCase(text.charAt(i));
                double pitch = base * (1 + voice + (ch % 26) / 26.0);
                boolean voiced = Character.isLetterOrDigit(ch);
                for (int s = 0; s < SAMPLES_PER_CHAR; s++) {
                    out.writeShort(voiced ? (int) (8000 * Math.sin(2 * Math.PI * pitch * s / SAMPLE_RATE)) : 0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.a());
        return bytes.toByteArray();
    }

    // Stop speaking
    public void b() {
        stopped = true;
    }

    private <E extends Exception> E fail(E error) {
        post(() -> listener.a(error));
        return error;
    }

    private void post(Runnable event) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(event);
    }
}
