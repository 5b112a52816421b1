// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): the synthesis client.
// Speech synthesis can't be had here, so synthesize(text) computes a clip from the text and the voice instead:
// a Sun .au file of 16-bit PCM, 120 ms of tone a character (silence for spaces and punctuation),
// its pitch from the character and from the voice (female voices an octave higher).
// Its events reach the listener on the main thread.
package org.ispeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.ispeech.error.NoTextException;
import org.ispeech.error.NoVoiceException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpeechSynthesis {
    private static final int SAMPLE_RATE = 8000;
    private static final int SAMPLES_PER_CHAR = SAMPLE_RATE * 120 / 1000;
    private static SpeechSynthesis instance;

    // The settings, such as the voice
    public final SpeechSettings settings = new SpeechSettings();
    private SpeechListener listener;
    private volatile boolean stopped;

    // The client for this app
    public static SpeechSynthesis getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesis();
        }
        return instance;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    // Speak text in the settings' voice: the clip's bytes
    public byte[] synthesize(String text) throws NoVoiceException, NoTextException {
        if (settings.voice == null || settings.voice.isEmpty()) {
            throw fail(new NoVoiceException("No voice selected"));
        }
        if (text == null || text.trim().isEmpty()) {
            throw fail(new NoTextException("No text to speak"));
        }
        stopped = false;
        double base = settings.voice.endsWith("female") ? 220 : 110;
        double voiceShift = (settings.voice.hashCode() & 0x1f) / 32.0;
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
                double pitch = base * (1 + voiceShift + (ch % 26) / 26.0);
                boolean voiced = Character.isLetterOrDigit(ch);
                for (int s = 0; s < SAMPLES_PER_CHAR; s++) {
                    out.writeShort(voiced ? (int) (8000 * Math.sin(2 * Math.PI * pitch * s / SAMPLE_RATE)) : 0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onFinished());
        return bytes.toByteArray();
    }

    // Stop speaking
    public void stop() {
        stopped = true;
    }

    private <E extends Exception> E fail(E error) {
        post(() -> listener.onFailed(error));
        return error;
    }

    private void post(Runnable event) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(event);
    }
}
