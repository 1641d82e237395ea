/*
 * Builds a one-second 16-bit mono WAV file in a temporary folder and registers a matching audio
 * track with Robolectric's MediaExtractor shadow. It then runs LameMp3.encodeToMp3 on that file.
 * The test polls for the callback's result, idling the main looper between waits so that a result
 * posted there is delivered. It then checks the size and frame sync of the MP3 that was written.
 */
package com.gartera.chiease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LameMp3Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encodesRecordedWavToMp3() throws Exception {
        // One second of a 440 Hz tone, 16 kHz mono 16-bit, behind a 44-byte WAV header as recorded.
        int rate = 16000;
        // 44 header bytes plus 16000 samples of 2 bytes each gives 32044 bytes, little-endian as
        // WAV requires.
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + 32000, then a 16-byte fmt chunk: format 1, 1 channel, 16000 Hz, 32000
        // bytes/s, 2-byte frames, 16 bits, and a data chunk of 32000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            wav.putShort((short) (12000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        File wavFile = tmp.newFile("rec.wav");
        try (FileOutputStream out = new FileOutputStream(wavFile)) {
            out.write(wav.array());
        }
        // What a device's MediaExtractor reads from that header.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, 1);
        // Duration is in microseconds, so 1000000 is the one second written above.
        format.setLong(MediaFormat.KEY_DURATION, 1000000L);
        // The shadow extractor knows only what is registered for this path; the track has a format
        // but no sample bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wavFile.getPath()), format, new byte[0]);

        File mp3 = new File(tmp.getRoot(), "rec.mp3");
        AtomicReference<Boolean> result = new AtomicReference<>();
        LameMp3.encodeToMp3(wavFile.getPath(), mp3.getPath(), result::set);
        // At most 200 rounds of 50 ms, about 10 s, before the result is checked.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Boolean.TRUE, result.get());
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        // 32 kbit/s for one second is about 4000 bytes, each frame starting with the 11-bit sync.
        assertTrue(bytes.length > 3000);
        assertEquals(0xff, bytes[0] & 0xff);
        assertEquals(0xe0, bytes[1] & 0xe0);
    }
}
