/*
 * Reads the format of the first audio track in a media file into a small value object. fromPath
 * opens the file with a MediaExtractor, tries the path first and then a file descriptor, and scans
 * the tracks until a MIME type starting with "audio/" appears. It copies the sample rate, channel
 * count, duration and PCM encoding from that track, filling in defaults for missing keys.
 * isSameFormat then compares two such objects.
 */
package com.gartera.chiease.page.dub.lesson;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;

public class AudioInfo {
    /**
     * These defaults describe 16-bit stereo audio at 44.1 kHz until fromPath overwrites them; note
     * that fromPath falls back to 1 channel, not this field's 2, when the key is missing.
     */
    private int sampleRate = 44100;
    private int channels = 2;
    private int durationMs;
    private int bitDepth = 16;
    private float speed = 1;

    private int cursor;
    private String path;
    private int encoding = AudioFormat.ENCODING_PCM_16BIT;

    public int getBitDepth() {
        return bitDepth;
    }

    public int getChannels() {
        return channels;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getCursor() {
        return cursor;
    }


    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Compares channel count, sample rate and bit depth only, so two encodings that map to the
     * same bit depth count as the same format.
     */
    public boolean isSameFormat(AudioInfo info) {
        return channels == info.channels && sampleRate == info.sampleRate && bitDepth == info.bitDepth;
    }

    public void setCursor(int cursorMs) {
        this.cursor = cursorMs;
    }

    public static AudioInfo fromPath(String path) throws Exception {
        MediaExtractor extractor = new MediaExtractor();

        int trackCount;
        int trackIndex = 0;
        MediaFormat format = null;
        try {
            // If opening by path throws, the file is opened again as a stream and its descriptor
            // is handed to the extractor; an exception from that second attempt propagates to the
            // caller.
            try {
                extractor.setDataSource(path);
            } catch (Exception e) {
                e.printStackTrace();
                try (FileInputStream fis = new FileInputStream(new File(path))) {
                    extractor.setDataSource(fis.getFD());
                }
            }

            trackCount = extractor.getTrackCount();
            // The loop breaks at the first audio track; if none matches, it runs out with
            // trackIndex equal to trackCount, which the check below turns into an exception.
            for (; trackIndex < trackCount; trackIndex++) {
                format = extractor.getTrackFormat(trackIndex);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    break;
                }
            }
        } finally {
            // The extractor is released even when setDataSource or getTrackFormat throws.
            extractor.release();
        }
        if (trackIndex == trackCount) {
            throw new Exception("No audio track found in " + path);
        }
        AudioInfo info = new AudioInfo();
        info.path = path;
        info.sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
        info.channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
        // The track duration is in microseconds, so dividing by 1000 gives milliseconds, e.g.
        // 3,500,000 becomes 3500.
        info.durationMs = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000);
        int encoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING) ? format.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
        info.encoding = encoding;
        // 8-bit PCM maps to 8, float PCM to 32, and every other encoding, including a missing key,
        // to 16.
        info.bitDepth = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : (encoding == AudioFormat.ENCODING_PCM_FLOAT ? 32 : 16);
        return info;
    }
}
