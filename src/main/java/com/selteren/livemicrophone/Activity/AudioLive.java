/*
 * Runs on its own thread. It builds a mono 44.1 kHz recorder and a streaming music-stream track
 * with the same encoding, then copies each block the recorder reads straight into the track. When
 * the loop ends, it stops and releases both. Because the constructor sets the flag, whoever starts
 * the thread later only has to clear it to end the relay.
 */
package com.selteren.livemicrophone.Activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

/**
 * Relays the microphone to the speaker until isrecord is cleared. The quality is the
 * AudioFormat encoding: ENCODING_PCM_8BIT or ENCODING_PCM_16BIT.
 */
public class AudioLive extends Thread {
    /**
     * Shared by recorder and track, so the bytes read can be written to the track unchanged.
     */
    private static final int SAMPLE_RATE = 44100;

    /**
     * Set when a relay is built, so a stop that comes before the thread runs is not lost.
     */
    public static volatile boolean isrecord = false;

    private final int audioSource;
    private final int encoding;

    public AudioLive(int audioSource, int encoding) {
        this.audioSource = audioSource;
        this.encoding = encoding;
        isrecord = true;
    }

    @Override
    public void run() {
        // One buffer serves both ends, so it takes the larger of their minimum sizes.
        int bufferSize = Math.max(
                AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, encoding),
                AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, encoding));
        AudioRecord recorder = new AudioRecord(audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                encoding, bufferSize);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                encoding, bufferSize, AudioTrack.MODE_STREAM);
        byte[] buffer = new byte[bufferSize];
        recorder.startRecording();
        track.play();
        // The volatile flag is read again on every pass, so once another thread clears it the loop
        // ends after the current read returns.
        while (isrecord) {
            // AudioRecord.read returns a byte count or a negative error code; zero and errors are
            // skipped, not written.
            int read = recorder.read(buffer, 0, buffer.length);
            if (read > 0) {
                track.write(buffer, 0, read);
            }
        }
        // Each end is stopped before it is released, so the thread holds the audio devices only
        // until the flag is cleared.
        recorder.stop();
        recorder.release();
        track.stop();
        track.release();
    }
}
