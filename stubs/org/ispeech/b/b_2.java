// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): no voice to speak with.
package org.ispeech.b;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
