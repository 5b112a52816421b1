/*
 * Drives the tone screens through home: creating a tone from typed text and a file name, picking a
 * voice, and listing, playing and sharing saved tones. Saved files go to the folder tones() names,
 * written from the speech client's clip, and the tests check them by bytes, length and existence.
 * The network state set by setOnline decides whether saving and sharing go ahead or only show a
 * toast.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ToneTest extends AppTest {

    /**
     * The first createtone click opens the screen with no ad in between, so started() can pull
     * CreateToneActivity from home's started intents.
     */
    private CreateToneActivity openCreateTone() {
        MainActivity main = launch();
        main.findViewById(R.id.createtoneBTN).performClick();
        return started(main, CreateToneActivity.class);
    }

    // Types the text, taps SAVE and answers the file name dialog
    private void save(CreateToneActivity activity, String text, String fileName) {
        ((EditText) activity.findViewById(R.id.ringtext)).setText(text);
        activity.findViewById(R.id.saveBTN).performClick();
        answerFileName(fileName);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this serves
     * only rows the list has on screen.
     */
    private static View item(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void createToneSpeaksTheTextIntoTheTonesFolder() throws Exception {
        CreateToneActivity activity = openCreateTone();
        save(activity, "Alice", "alice");
        File tone = new File(tones(), "alice.mp3");
        // Saving ends after synthesis, so the test waits for the success toast before opening the
        // file.
        waitFor(() -> "Downloaded Successfully !".equals(ShadowToast.getTextOfLatestToast()));
        // Expected size: a 24 byte header plus 960 samples a character (8000 Hz for 120 ms) at 2
        // bytes each, so Alice gives 24 + 9600 = 9624 bytes.
        DataInputStream in = new DataInputStream(new FileInputStream(tone));
        // The file starts with the .au magic word the speech client writes first, even though it
        // is named .mp3.
        assertEquals(0x2e736e64, in.readInt());
        in.close();
        // The clip's length follows the text: five characters
        assertEquals(24 + 5 * 960 * 2, tone.length());
    }

    @Test
    public void createToneRefusesEmptyTextEmptyNameExistingFileAndNoNetwork() throws Exception {
        CreateToneActivity activity = openCreateTone();
        // Each refusal is a toast shown before any speaking: empty text, then a blank name, then a
        // name whose file exists.
        save(activity, "", "x");
        assertEquals("Oops... Text Is Empty", ShadowToast.getTextOfLatestToast());
        save(activity, "Bob", " ");
        assertEquals("Oops...Enter file name.", ShadowToast.getTextOfLatestToast());
        tones().mkdirs();
        // An empty bob.mp3 makes the name taken; its length still being 0 afterwards proves
        // nothing overwrote it.
        assertTrue(new File(tones(), "bob.mp3").createNewFile());
        save(activity, "Bob", "bob");
        assertEquals("Oops...File is exist with same name!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(tones(), "bob.mp3").length());
        // Blank text: the speech client refuses it, and no file is written
        save(activity, "   ", "blank");
        // The progress dialog closing marks the end of the failed attempt, after which the file is
        // checked.
        waitFor(() -> !activity.progressDialog.isShowing());
        assertFalse(new File(tones(), "blank.mp3").exists());
        setOnline(false);
        // Dropping earlier dialogs lets the last check prove that saving offline opens no progress
        // dialog.
        ShadowDialog.reset();
        save(activity, "Bob", "bob2");
        assertEquals(" Oops...Network Unavailable..!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosenVoiceIsTickedStoredAndSpokenByCreateTone() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.langselectBTN).performClick();
        LanguageSelectActivity languages = started(main, LanguageSelectActivity.class);
        RecyclerView list = (RecyclerView) languages.findViewById(R.id.languageRecyclerView);
        // The voice list has 38 entries, and the first is ticked before any choice.
        assertEquals(38, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(list, 0, R.id.selected_image).getVisibility());
        assertEquals("UK English Female", ((TextView) item(list, 2, R.id.lang_name)).getText().toString());
        // Clicking row 2 moves the tick to it; frame lets the list redraw before the rows are read
        // again.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        frame();
        assertEquals(View.INVISIBLE, item(list, 0, R.id.selected_image).getVisibility());
        assertEquals(View.VISIBLE, item(list, 2, R.id.selected_image).getVisibility());

        // A fresh CreateToneActivity reads the stored choice: UK English Female becomes voice
        // ukenglishfemale.
        CreateToneActivity create = org.robolectric.Robolectric.buildActivity(CreateToneActivity.class).setup().get();
        assertEquals("ukenglishfemale", create.speechClient.settings.voice);
    }

    @Test
    public void myTonesListsPlaysAndSharesOnlyOnline() throws Exception {
        // An empty carol.mp3 is enough for the list, which shows file names.
        tones().mkdirs();
        File tone = new File(tones(), "carol.mp3");
        assertTrue(tone.createNewFile());
        setOnline(false);
        MainActivity main = launch();
        main.findViewById(R.id.mytoneBTN).performClick();
        MyRingtoneActivity myTones = started(main, MyRingtoneActivity.class);
        RecyclerView list = (RecyclerView) myTones.findViewById(R.id.myRingtoneRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("carol.mp3", ((TextView) item(list, 0, R.id.ringtone_name)).getText().toString());

        item(list, 0, R.id.play_button).performClick();
        Intent play = shadowOf(myTones).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(Uri.fromFile(tone), play.getData());

        // Sharing offline only shows the toast and starts nothing; online it sends the file as
        // EXTRA_STREAM.
        item(list, 0, R.id.share_ring_button).performClick();
        assertEquals("Oops...Network Unavailable..!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(myTones).peekNextStartedActivity() != null);
        setOnline(true);
        item(list, 0, R.id.share_ring_button).performClick();
        Intent share = shadowOf(myTones).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(tone), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
