package com.iflytek.cloud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): the
 * "speech" of this machine. The synthesizer speaks each letter or digit of a text as a 200 ms
 * sound (four 40 ms tones, one per hex digit of the character's code, then 40 ms of silence);
 * the recognizer and the evaluator cut recorded 16 kHz mono PCM into sounds at the silences and
 * read the character back from the tones. A sound that carries no clear tones (a human voice)
 * is a syllable that can't be read.
 */
final class SpeechAudio {
    static final int RATE = 16000;
    static final int FRAME = RATE / 100;          // one 10 ms frame
    private static final int SYMBOL = FRAME * 4;  // one 40 ms tone
    private static final int SPEECH_RMS = 500;    // a frame at or above this is voiced

    /** One sound found in the audio: its character (0 when unreadable) and its frames. */
    static final class Unit {
        char ch;
        int begFrame, endFrame;
        /** How clearly each tone stood out, 0..1; empty for an unreadable sound. */
        float[] clarity = new float[0];
    }

    private SpeechAudio() {
    }

    static boolean isSpoken(char c) {
        return Character.isLetterOrDigit(c);
    }

    /** PCM of a text: characters as tones, punctuation and spaces as 300 ms pauses. */
    static void encode(CharSequence text, int amplitude, ByteArrayOutputStream out) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isSpoken(c)) {
                silence(300, out);
                continue;
            }
            short[] pcm = new short[SYMBOL * 5];
            for (int s = 0; s < 4; s++) {
                int digit = (c >> (12 - 4 * s)) & 0xF;
                double f = frequency(digit);
                for (int n = 0; n < SYMBOL; n++) {
                    pcm[s * SYMBOL + n] = (short) (amplitude * Math.sin(2 * Math.PI * f * n / RATE));
                }
            }
            write(pcm, pcm.length, out);
        }
    }

    static void silence(int ms, ByteArrayOutputStream out) {
        out.write(new byte[ms * FRAME / 10 * 2], 0, ms * FRAME / 10 * 2);
    }

    private static double frequency(int digit) {
        return 800 + 200 * digit;
    }

    static void write(short[] pcm, int count, ByteArrayOutputStream out) {
        out.write(bytes(pcm, count), 0, count * 2);
    }

    static byte[] bytes(short[] pcm, int count) {
        ByteBuffer b = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            b.putShort(pcm[i]);
        }
        return b.array();
    }

    /** Samples of little-endian PCM bytes; a WAV header in front is skipped. */
    static short[] samples(byte[] data, int offset, int length) {
        if (length >= 44 && data[offset] == 'R' && data[offset + 1] == 'I' && data[offset + 2] == 'F' && data[offset + 3] == 'F') {
            int p = offset + 12;
            while (p + 8 <= offset + length) {
                int size = ByteBuffer.wrap(data, p + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (data[p] == 'd' && data[p + 1] == 'a' && data[p + 2] == 't' && data[p + 3] == 'a') {
                    length = Math.min(size, offset + length - p - 8);
                    offset = p + 8;
                    break;
                }
                p += 8 + size;
            }
        }
        short[] pcm = new short[length / 2];
        ByteBuffer.wrap(data, offset, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        return pcm;
    }

    static double rms(short[] pcm, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += pcm[i] * (double) pcm[i];
        }
        return to > from ? Math.sqrt(sum / (to - from)) : 0;
    }

    static boolean voiced(short[] pcm, int from, int to) {
        return rms(pcm, from, to) >= SPEECH_RMS;
    }

    /** The SDK's volume scale, 0..30. */
    static int volume(short[] pcm, int from, int to) {
        return (int) Math.min(30, 30 * rms(pcm, from, to) / 4000);
    }

    /** Cuts the audio into sounds at silences of 30 ms or more and reads each one. */
    static List<Unit> decode(short[] pcm) {
        List<Unit> units = new ArrayList<>();
        int frames = pcm.length / FRAME;
        int start = -1, silent = 0;
        for (int f = 0; f <= frames; f++) {
            boolean v = f < frames && voiced(pcm, f * FRAME, (f + 1) * FRAME);
            if (v) {
                if (start < 0) start = f;
                silent = 0;
            } else if (start >= 0 && (++silent >= 3 || f == frames)) {
                int end = f - silent + 1;
                readSound(pcm, start, end, units);
                start = -1;
                silent = 0;
            }
        }
        return units;
    }

    private static void readSound(short[] pcm, int beg, int end, List<Unit> units) {
        int len = end - beg;
        if (len >= 15 && len <= 17) {
            Unit u = new Unit();
            u.begFrame = beg;
            u.endFrame = end;
            u.clarity = new float[4];
            int code = 0;
            boolean clear = true;
            for (int s = 0; s < 4; s++) {
                int from = beg * FRAME + s * SYMBOL;
                double best = 0, total = 0;
                int digit = 0;
                for (int d = 0; d < 16; d++) {
                    double p = power(pcm, from, from + SYMBOL, frequency(d));
                    total += p;
                    if (p > best) {
                        best = p;
                        digit = d;
                    }
                }
                u.clarity[s] = total > 0 ? (float) (best / total) : 0;
                clear &= u.clarity[s] >= 0.5f;
                code = code << 4 | digit;
            }
            u.ch = clear ? (char) code : 0;
            units.add(u);
            return;
        }
        // Not a tone sound: about one syllable per 250 ms.
        int count = Math.max(1, Math.round(len / 25f));
        for (int i = 0; i < count; i++) {
            Unit u = new Unit();
            u.begFrame = beg + len * i / count;
            u.endFrame = beg + len * (i + 1) / count;
            units.add(u);
        }
    }

    /** Goertzel power of one frequency. */
    private static double power(short[] pcm, int from, int to, double f) {
        double coeff = 2 * Math.cos(2 * Math.PI * f / RATE), s1 = 0, s2 = 0;
        for (int i = from; i < to && i < pcm.length; i++) {
            double s = pcm[i] + coeff * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }

    static void writeWav(String path, byte[] pcm) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(h.array());
            out.write(pcm);
        }
    }
}
