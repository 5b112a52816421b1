// Stand-in for the iSpeech text-to-speech SDK (a speech service that can't be had here): the synthesis settings.
package org.ispeech;

public class SpeechSettings {
    // The voice, such as "usenglishfemale"
    public String voice = "usenglishfemale";
}
