/*
 * Decodes an audio file into one in-memory buffer of 16-bit little-endian samples. decode picks
 * the first track whose MIME type starts with audio/, feeds its compressed samples to a MediaCodec
 * decoder and collects every output chunk until the decoder signals end of stream. The rate and
 * channel count come from the decoder's output format, and frameCount is derived from them.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/*!
 * A song decoded to 16-bit PCM samples, channels interleaved
 */
public final class PcmData {

    /**
     * Interleaved: channel c of frame f sits at index f x channels + c.
     */
    public ShortBuffer samples;
    public int sampleRate;
    public int channels;
    /**
     * Sample count divided by channels, e.g. 32000 stereo samples give 16000 frames.
     */
    public int frameCount;

    /*!
     * Decode the first audio track of a file with the platform's decoder
     */
    public static PcmData decode(String path) throws IOException {
        // The extractor and codec are released in the finally block whether decoding succeeds or
        // throws.
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Stops at the first audio track; format stays null if the file has none.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = extractor.getTrackFormat(i);
                }
            }
            if (format == null) {
                // Callers see this the same way as an unreadable file.
                throw new IOException("No audio track in " + path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Input and output share one loop: input stops once end of stream is queued, and
            // output keeps draining until the decoder returns a buffer carrying the end-of-stream
            // flag.
            boolean inputDone = false, outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // Waits up to 10000 microseconds (10 ms) for a free input buffer; on timeout
                    // the index is negative and the loop goes on to drain output.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // readSampleData returns a negative size when no samples remain; an empty
                        // buffer flagged end of stream tells the decoder to flush.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results, such as a timeout or a format change, are ignored and the loop
                // simply tries again.
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    // Copies info.size bytes from info.offset before the buffer is handed back to
                    // the codec.
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk, 0, chunk.length);
                    codec.releaseOutputBuffer(out, false);
                    // Any bytes in the end-of-stream buffer have already been kept above.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // Read after draining, so it describes the decoded PCM rather than the compressed
            // input.
            MediaFormat outputFormat = codec.getOutputFormat();
            codec.stop();

            PcmData data = new PcmData();
            data.sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            data.channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Decoded bytes are read as little-endian shorts; asShortBuffer drops an odd trailing
            // byte.
            data.samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            data.frameCount = data.samples.capacity() / data.channels;
            return data;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }
}
