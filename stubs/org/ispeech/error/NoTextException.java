// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): no text to speak.
package org.ispeech.error;

public class NoTextException extends Exception {
    public NoTextException(String message) {
        super(message);
    }
}
