/*
 * Runs DownloadTask against a StubServer started fresh for each test and stopped after it, with a
 * Listener that stores the outcome, the last progress pair and the failure code in fields.
 * download() executes the task, blocks on get() for the background work, then idles the main
 * looper so that listener calls posted there run before the asserts. The tests cover a full
 * transfer, an HTTP error status and a URL that no running server answers.
 */
package com.common.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import chiease.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private StubServer server;
    private String result;
    private int lastDone, lastTotal;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/data")).start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private DownloadTask download(String url, File target) throws Exception {
        DownloadTask task = new DownloadTask(url, target, new DownloadTask.Listener() {
            @Override
            public void onSuccess() {
                result = "success";
            }

            @Override
            public void onCancelled() {
                result = "cancelled";
            }

            @Override
            public void onProgress(int downloaded, int total) {
                lastDone = downloaded;
                lastTotal = total;
            }

            @Override
            public void onFailed(int code) {
                result = "failed " + code;
            }
        });
        task.execute();
        // get() only waits for the background work; anything the task posts to the main looper
        // stays queued until idle() runs it below.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void fileArrivesWithItsProgress() throws Exception {
        byte[] bytes = new byte[20000];
        // Each byte is its index mod 256, so a dropped or reordered chunk shows up in the
        // byte-for-byte compare.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(new File(server.uploadDir(), "lesson.zip").toPath(), bytes);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "res/lesson.zip");

        download(server.fileUrl("lesson.zip"), target);

        assertEquals("success", result);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        // The last progress report gives 20000 of 20000, so the final call covers the last byte
        // and the total matches the file length.
        assertEquals(20000, lastDone);
        assertEquals(20000, lastTotal);
    }

    @Test
    public void missingFileFailsWithTheStatusAndLeavesNoFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.zip");

        download(server.fileUrl("none.zip"), target);

        assertEquals("failed 404", result);
        // A failed download must not leave a partial or empty file at the target.
        assertFalse(target.exists());
    }

    @Test
    public void unreachableServerFailsAsIoError() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.zip");
        // The URL is taken from the first server, which is then stopped; the second server is
        // started only so stopServer in @After has one to stop, while the saved URL points at the
        // stopped one and must fail with FAILED_IO rather than an HTTP status.
        String url = server.fileUrl("x.zip");
        server.stop();
        server = new StubServer(new File("stubs/server/data")).start(0);

        download(url, target);

        assertEquals("failed " + DownloadTask.FAILED_IO, result);
    }
}
