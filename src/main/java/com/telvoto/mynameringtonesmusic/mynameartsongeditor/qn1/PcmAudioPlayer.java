/*
 * Streams 16-bit PCM samples from a ShortBuffer to an AudioTrack on a background thread, playing
 * frames from startFrame up to endFrame. play starts a writer thread that copies chunk-sized
 * slices into the track. stop clears the volatile playing flag, halts the track and joins that
 * thread. seekTo stops, moves startFrame and restarts if playback was running. A notification
 * marker at the last frame stops playback and calls the PlaybackListener. One frame holds one
 * sample per channel.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils.PcmData;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public final class PcmAudioPlayer {

    ShortBuffer buffer;
    private int sampleRate;
    int channels;
    /**
     * Frame where the next play begins; seekTo sets it, and the code counts the track head from
     * here.
     */
    int startFrame;
    int endFrame;
    AudioTrack track;
    short[] chunk;
    private Thread playThread;
    /**
     * Checked by the writer thread on every loop; it is volatile so a stop from another thread
     * ends that loop.
     */
    volatile boolean playing;
    PlaybackListener listener;

    public PcmAudioPlayer(PcmData pcm) {
        // On API 24-25 the buffer is used as is, elsewhere through a read-only view
        this(pcm.samples != null ? Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? pcm.samples.asReadOnlyBuffer() : pcm.samples : null, pcm.sampleRate, pcm.channels, pcm.frameCount);
    }

    private PcmAudioPlayer(ShortBuffer buffer, int sampleRate, int channels, int frameCount) {
        this.buffer = buffer;
        this.sampleRate = sampleRate;
        this.channels = channels;
        endFrame = frameCount;
        startFrame = 0;
        int multi = 2;

        int bufferSizeBytes = AudioTrack.getMinBufferSize(sampleRate,
                channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // Floors the buffer at one second of audio: 44100 Hz stereo gives 2*44100*2 = 176400
        // bytes, so chunk holds 88200 shorts.
        int minBufferSize = channels * sampleRate * multi;
        if (bufferSizeBytes < minBufferSize) {
            bufferSizeBytes = minBufferSize;
        }

        chunk = new short[bufferSizeBytes / multi];

        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                chunk.length * multi,
                AudioTrack.MODE_STREAM);
        // The marker is in frames relative to the playback head; reaching the last frame stops
        // playback and notifies the listener.
        track.setNotificationMarkerPosition(endFrame - 1);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

            @Override
            public void onMarkerReached(AudioTrack track) {

                stop();
                if (listener != null) listener.onPlaybackEnd();
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });
        playThread = null;
        playing = true;
        listener = null;
    }

    public boolean isPlaying() {

        // The state comes from the track, not from the playing flag.
        return (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
    }

    public boolean isPaused() {

        return (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED);
    }

    public void play() {

        if (isPlaying()) return;
        playing = true;
        track.flush();
        track.play();
        playThread = new Thread() {
            public void run() {

                // The buffer position is counted in samples, so frames are multiplied by channels.
                int startSample = startFrame * channels;
                ((Buffer) buffer).position(startSample);
                int endSample = endFrame * channels;

                while (buffer.position() < endSample && playing) {
                    int chunkSize = endSample - buffer.position();
                    if (chunkSize >= chunk.length) {
                        buffer.get(chunk);
                    } else {
                        // The last partial chunk is zero-padded so the whole chunk can be written:
                        // 1000 samples left with an 88200 chunk leaves 87200 samples of silence.
                        for (int i = chunkSize; i < chunk.length; i++) {
                            chunk[i] = 0;
                        }
                        buffer.get(chunk, 0, chunkSize);
                    }
                    track.write(chunk, 0, chunk.length);
                }
            }
        };
        playThread.start();
    }

    public void stop() {

        // Does nothing when the track is already stopped.
        if (isPlaying() || isPaused()) {
            playing = false;
            track.pause();
            track.stop();
            if (playThread != null) {
                try {
                    // Waits for the writer thread so that no write overlaps the flush or a later
                    // play.
                    playThread.join();
                } catch (InterruptedException e) {
                }
                playThread = null;
            }
            track.flush();
        }
    }

    public void seekTo(int position) {

        boolean wasPlaying = isPlaying();
        stop();
        // Converts milliseconds to frames: 1500 ms at 44100 Hz gives frame 66150, capped at
        // endFrame.
        startFrame = (int) (position * (sampleRate / 1000.0));
        if (startFrame > endFrame) startFrame = endFrame;
        // Shifts the marker by startFrame, since the head is counted from the seek point.
        track.setNotificationMarkerPosition(endFrame - 1 - startFrame);
        if (wasPlaying) play();
    }

    public int getPositionMillis() {

        // Adds the head's frames to startFrame, then converts to milliseconds.
        return (int) ((startFrame + track.getPlaybackHeadPosition()) * (1000.0 / sampleRate));
    }

    public interface PlaybackListener {

        public void onPlaybackEnd();
    }
}
