/*
 * Drives the ringtone cutter end to end under Robolectric, using a fake MediaStore provider and a
 * fake MP3 whose decoder passes bytes through unchanged, so decoded sample i holds the value i.
 * The tests walk from the home screen to the editor, compare a saved WAV byte for byte with a
 * header and range built by hand, check each refusal for bad input, and check that playback covers
 * the range and stops on the end-marker event. Every test starts from the state that AppTest
 * resets.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class CutterTest extends AppTest {

    /**
     * The editor takes this as its intent data path, and the extractor registers the fake track
     * under the same path.
     */
    static final String SONG = "/music/Hello.mp3";
    /**
     * 8000 Hz makes the arithmetic simple: 0.25 s is 2000 frames.
     */
    static final int RATE = 8000;

    // The device's MediaStore: one album with one song
    public static final class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Row values are positional, so they line up only with the column order the caller
            // asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The album list returns one row; song queries return the one song for album 7 and
            // nothing for any other album.
            if (uri.getPath().endsWith("/albums")) {
                cursor.addRow(new Object[]{"7", "Greetings"});
            } else if ("album_id=?".equals(selection) && "7".equals(args[0])) {
                cursor.addRow(new Object[]{SONG, "70", "Hello", "Hello.mp3", "audio/mpeg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // Two seconds of mono 16-bit samples 0, 1, 2, ... that the decoder hands on as they are
    @Before
    public void deviceMedia() {
        // Registered under the authority "media", which MediaStore URIs use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // 2 s x 8000 frames x 2 bytes = 32000 bytes.
        ByteBuffer song = ByteBuffer.allocate(2 * RATE * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 2 * RATE; i++) {
            // The values stay below 32767, so each sample equals its own index.
            song.putShort((short) i);
        }
        // Mono at RATE, so the editor shows a length of 2.00.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(SONG), MediaFormat.createAudioFormat("audio/mpeg", RATE, 1), song.array());
        // 1024-byte buffers; the decoder copies input to output, so the decoded PCM equals the
        // array built above.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    }

    private RingdroidEditActivity openEditor() {
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(RingdroidEditActivity.class, new Intent(Intent.ACTION_EDIT, Uri.parse(SONG))).setup().get();
    }

    private static void range(RingdroidEditActivity editor, String start, String end) {
        ((EditText) editor.findViewById(R.id.startText)).setText(start);
        ((EditText) editor.findViewById(R.id.endText)).setText(end);
    }

    private static void save(RingdroidEditActivity editor, String fileName) {
        // Save opens the name dialog; answerFileName then types the name and presses SAVE.
        editor.findViewById(R.id.saveButton).performClick();
        answerFileName(fileName);
    }

    @Test
    public void homeButtonLeadsThroughAlbumAndSongToTheEditor() throws Exception {
        setOnline(false);
        MainActivity main = launch();
        main.findViewById(R.id.ringtonecutterBTN).performClick();
        FolderActivity albums = started(main, FolderActivity.class);
        RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.foldersRecyclerView);
        // The first row's holder; the provider lists only one album.
        RecyclerView.ViewHolder album = albumList.findViewHolderForAdapterPosition(0);
        assertEquals("Greetings", ((TextView) album.itemView.findViewById(R.id.foldernameLBL)).getText().toString());
        album.itemView.findViewById(R.id.folderCard).performClick();
        FoldersAudioActivity songs = started(albums, FoldersAudioActivity.class);
        RecyclerView songList = (RecyclerView) songs.findViewById(R.id.foldersAudioRecyclerView);
        RecyclerView.ViewHolder song = songList.findViewHolderForAdapterPosition(0);
        assertEquals("Hello.mp3", ((TextView) song.itemView.findViewById(R.id.audio_name)).getText().toString());
        song.itemView.findViewById(R.id.cut_button).performClick();
        RingdroidEditActivity editor = started(songs, RingdroidEditActivity.class);
        assertEquals("Hello.mp3", ((TextView) editor.findViewById(R.id.songName)).getText().toString());
        // 16000 frames at 8000 Hz.
        assertEquals("2.00", ((TextView) editor.findViewById(R.id.songLength)).getText().toString());
    }

    @Test
    public void savedCutHoldsExactlyTheRangesSamplesAndIsListedInMyTones() throws Exception {
        RingdroidEditActivity editor = openEditor();
        // 0.5 s and 1.25 s are frames 4000 and 10000, which makes 6000 frames of 2 bytes.
        range(editor, "0.5", "1.25");
        save(editor, "hello cut");
        assertEquals("Saved Successfully !", ShadowToast.getTextOfLatestToast());
        byte[] wav = Files.readAllBytes(new File(tones(), "hello cut.wav").toPath());
        // The header is built by hand: RIFF size 36 + 12000, PCM, mono, byte rate 16000, block
        // align 2, 16 bits.
        ByteBuffer expected = ByteBuffer.allocate(44 + 6000 * 2).order(ByteOrder.LITTLE_ENDIAN);
        expected.put("RIFF".getBytes()).putInt(36 + 12000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(12000);
        // The sample at frame i holds i, so the range is the run 4000..9999.
        for (int i = 4000; i < 10000; i++) {
            expected.putShort((short) i);
        }
        assertArrayEquals(expected.array(), wav);

        // Built after the save, so its list can show the new file.
        MyRingtoneActivity myTones = Robolectric.buildActivity(MyRingtoneActivity.class).setup().get();
        frame();
        RecyclerView list = (RecyclerView) myTones.findViewById(R.id.myRingtoneRecyclerView);
        assertEquals("hello cut.wav", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ringtone_name)).getText().toString());
    }

    @Test
    public void editorRefusesBadRangeEmptyNameExistingFileAndUnreadableSong() throws Exception {
        RingdroidEditActivity editor = openEditor();
        // Equal times give equal frames, which fail the end-after-start check.
        range(editor, "1", "1");
        // Clears earlier dialogs, so a null latest dialog proves that none opened.
        ShadowDialog.reset();
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals("Oops...End must be after start.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        range(editor, "0", "1");
        // A blank name trims to empty.
        save(editor, "  ");
        assertEquals("Oops...Enter file name.", ShadowToast.getTextOfLatestToast());
        tones().mkdirs();
        // An empty file that already uses the name about to be saved.
        assertTrue(new File(tones(), "taken.wav").createNewFile());
        save(editor, "taken");
        assertEquals("Oops...File is exist with same name!", ShadowToast.getTextOfLatestToast());
        // Still zero bytes, so the existing file was not overwritten.
        assertEquals(0, new File(tones(), "taken.wav").length());

        // Only create() is run, since decoding happens there and the activity finishes on failure.
        RingdroidEditActivity broken = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse("/music/Missing.mp3"))).create().get();
        assertEquals("Oops...Can't read this song.", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
    }

    @Test
    public void playPlaysTheRangeAndStopsAtTheEndMark() throws Exception {
        RingdroidEditActivity editor = openEditor();
        Button play = (Button) editor.findViewById(R.id.playButton);
        range(editor, "0.25", "0.75");
        play.performClick();
        assertEquals("Stop", play.getText().toString());
        PcmAudioPlayer player = editor.player;
        // 0.25 s and 0.75 s at RATE give frames 2000 and 6000.
        assertEquals(2000, player.startFrame);
        assertEquals(6000, player.endFrame);
        // Runs the main looper until the player's buffer position reaches 6000, the end mark.
        waitFor(() -> player.buffer.position() == 6000);
        // The device reports the end mark
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(player.track)), ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        // Runs the looper so the posted event reaches the player and the button label is updated.
        frame();
        assertFalse(player.isPlaying());
        // The end callback has put the label back to Play.
        assertEquals("Play", play.getText().toString());
    }
}
