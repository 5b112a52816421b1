// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): no voice to speak with.
package org.ispeech.error;

public class NoVoiceException extends Exception {
    public NoVoiceException(String message) {
        super(message);
    }
}
