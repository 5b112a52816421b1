// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): its event listener.
package org.ispeech;

public abstract class SpeechListener {
    // Synthesis failed
    public abstract void onFailed(Exception exception);

    // Synthesis finished
    public abstract void onFinished();
}
