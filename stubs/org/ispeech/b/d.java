// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): no text to speak.
package org.ispeech.b;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
