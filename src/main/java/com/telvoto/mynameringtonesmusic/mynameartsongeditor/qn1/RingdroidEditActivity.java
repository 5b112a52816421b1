/*
 * Decodes the song at the intent's data path into PCM once, in onCreate, then shows its name and
 * length and lets the user type start and end times in seconds. Play hands the range to a
 * PcmAudioPlayer that is created on the first valid click and reused after that, and the player's
 * end callback puts the button label back. Save asks for a file name and writes the chosen frames
 * as a WAV file into a folder named after the app on external storage. Playback stops in onPause,
 * and the player's track is released in onDestroy.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils.PcmData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/*!
 * Ringtone cutter: plays a start..end range of a song and saves it as a tone in the My tones folder
 */
public class RingdroidEditActivity extends AppCompatActivity
implements View.OnClickListener, PcmAudioPlayer.PlaybackListener
{
	/**
	 * Decoded song used by the length display, range parsing, playback and WAV writing; it stays
	 * null only when decoding failed, and the activity then finishes.
	 */
	private PcmData pcm;
	/**
	 * Null until the first valid Play, then kept until onDestroy.
	 */
	PcmAudioPlayer player = null;
	private EditText startText, endText;
	private Button playButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The intent must carry data; the URI's path is used directly as a file path.
		String path = getIntent().getData().getPath();
		try {
			pcm = PcmData.decode(path);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Oops...Can't read this song.", Toast.LENGTH_SHORT).show();
			// Returning here skips the layout, so no views are bound to a song that could not be
			// read.
			finish();
			return;
		}
		setContentView(R.layout.activity_ringdroid_edit);
		startText = findViewById(R.id.startText);
		endText = findViewById(R.id.endText);
		playButton = findViewById(R.id.playButton);
		playButton.setOnClickListener(this);
		findViewById(R.id.saveButton).setOnClickListener(this);

		// Length is frameCount / sampleRate, e.g. 16000 frames at 8000 Hz shows "2.00".
		String length = formatSeconds(pcm.frameCount);
		((TextView) findViewById(R.id.songName)).setText(new File(path).getName());
		((TextView) findViewById(R.id.songLength)).setText(length);
		startText.setText(formatSeconds(0));
		endText.setText(length);
	}

	private String formatSeconds(int frame) {
		// Locale.US keeps the decimal separator a dot, so frameOf can parse the shown values back
		// with Float.parseFloat.
		return String.format(Locale.US, "%.2f", frame / (double) pcm.sampleRate);
	}

	// The frame a field's seconds stand for, within the song; -1 when it holds no number
	private int frameOf(EditText field) {
		try {
			// Seconds times rate, rounded, then clamped to 0..frameCount: at 8000 Hz "1.25" gives
			// 10000, "-3" gives 0 and "99" gives frameCount.
			return Math.min(pcm.frameCount, Math.max(0, Math.round(Float.parseFloat(field.getText().toString()) * pcm.sampleRate)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void onClick(View view)
	{
		// A Play click while playing acts as Stop before any range check, so stopping works even
		// when the fields hold bad values.
		if (view.getId() == R.id.playButton && player != null && player.isPlaying()) {
			player.stop();
			playButton.setText(R.string.play);
			return;
		}
		final int startFrame = frameOf(startText), endFrame = frameOf(endText);
		// Both buttons need a valid range; a non-number in either field gives -1 and fails one of
		// these tests, and equal start and end are refused too.
		if (startFrame < 0 || endFrame <= startFrame) {
			Toast.makeText(this, "Oops...End must be after start.", Toast.LENGTH_SHORT).show();
			return;
		}
		if (view.getId() == R.id.playButton) {
			if (player == null) {
				// Created once; later plays reuse it with a new range.
				player = new PcmAudioPlayer(pcm);
				player.listener = this;
			}
			// The end frame is set before seeking; the seek takes milliseconds, e.g. frame 2000 at
			// 8000 Hz is 250 ms.
			player.endFrame = endFrame;
			player.seekTo((int) Math.round(startFrame * 1000.0 / pcm.sampleRate));
			player.play();
			playButton.setText(R.string.stop);
		} else if (view.getId() == R.id.saveButton) {
			// The frames were captured before the dialog, so editing the fields while it is open
			// doesn't change what SAVE writes.
			final View layout = LayoutInflater.from(this).inflate(R.layout.file_name_dialog_layout, null);
			new AlertDialog.Builder(this)
					.setTitle("Save File")
					.setMessage("Enter file name.")
					.setView(layout)
					.setPositiveButton("SAVE", (dialog, which) -> save(((EditText) layout.findViewById(R.id.file_name)).getText().toString().trim(), startFrame, endFrame))
					.setNegativeButton("CANCEL", null)
					.show();
		}
	}

	private void save(String fileName, int startFrame, int endFrame) {
		// The app-named folder on external storage; it is created only when a save goes ahead.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
		File file = new File(folder, fileName + ".wav");
		// The caller has already trimmed the name; an existing file is never overwritten.
		if (fileName.isEmpty()) {
			Toast.makeText(this, "Oops...Enter file name.", Toast.LENGTH_SHORT).show();
		} else if (file.exists()) {
			Toast.makeText(this, "Oops...File is exist with same name!", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// If the folder can't be made, opening the output stream throws and the catch
				// below shows the failure toast.
				folder.mkdirs();
				writeWav(file, startFrame, endFrame);
				// Set only after the whole file has been written.
				AppFlags.fileSaved = true;
				Toast.makeText(this, "Saved Successfully !", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Oops...Can't save the file.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 16-bit PCM WAV of frames startFrame..endFrame
	private void writeWav(File file, int startFrame, int endFrame) throws IOException {
		// Two bytes per sample per channel: 0.5 to 1.25 s of mono at 8000 Hz is 6000 frames, or
		// 12000 bytes.
		int dataSize = (endFrame - startFrame) * pcm.channels * 2;
		// A 44-byte header plus the data, little-endian throughout as WAV requires; the whole file
		// is built in memory first.
		ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		// RIFF size is 36 + data, the file size minus 8; then a 16-byte fmt chunk with format 1
		// (PCM), channels, rate, byte rate = rate x channels x 2, block align = channels x 2 and
		// 16 bits per sample.
		wav.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVEfmt ".getBytes("US-ASCII"))
				.putInt(16).putShort((short) 1).putShort((short) pcm.channels).putInt(pcm.sampleRate)
				.putInt(pcm.sampleRate * pcm.channels * 2).putShort((short) (pcm.channels * 2)).putShort((short) 16)
				.put("data".getBytes("US-ASCII")).putInt(dataSize);
		// Samples are interleaved, so frame f starts at index f x channels; the absolute get
		// leaves the buffer's position unchanged.
		for (int i = startFrame * pcm.channels; i < endFrame * pcm.channels; i++) {
			wav.putShort(pcm.samples.get(i));
		}
		// The finally block closes the stream even when the write throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(wav.array());
		} finally {
			out.close();
		}
	}

	@Override
	public void onPlaybackEnd() {
		// The label change goes through runOnUiThread, so it works whatever thread calls this.
		runOnUiThread(() -> playButton.setText(R.string.play));
	}

	@Override
	public void onPause() {
		// Stops playback whenever the screen leaves the foreground.
		if (player != null) {
			player.stop();
			playButton.setText(R.string.play);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// Frees the player's AudioTrack; the player must not be used after this.
			player.track.release();
		}
		super.onDestroy();
	}
}
