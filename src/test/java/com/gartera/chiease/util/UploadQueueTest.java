/*
 * Runs the app's upload queues against StubServer and against a bare local socket. Tests wait
 * through finish, which idles the Robolectric main looper and polls a task's status until it is
 * SUCCEEDED or FAILED, so callbacks the queue posts to the main thread run during the wait.
 * Results are then read from the task itself.
 */
package com.gartera.chiease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import chiease.stub.StubServer;

import com.common.lib.util.UploadQueue;
import com.common.lib.util.Uploader;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.model.Section;
import com.iflytek.ise.result.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload queues against the server stand-in: a file is sent to the endpoint its queue picks,
 * and the reply becomes the task's result.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        // One server for the run; the app is pointed at it before BuildConfig is first read.
        synchronized (System.class) {
            // The System.class lock and the property check mean only the first setUp in the JVM
            // starts a server; start(0) lets it take a free port.
            if (System.getProperty("chiease.baseUrl") == null) {
                System.setProperty("chiease.baseUrl", new StubServer(new File("stubs/server/data")).start(0).baseUrl());
            }
        }
        context = RuntimeEnvironment.getApplication();
    }

    private File file(String name, String text) throws Exception {
        File f = new File(context.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Runs the main looper until the task has ended (10 s at most). */
    private static UploadQueue.UploadTask finish(UploadQueue.UploadTask task) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep bound the wait at about 10 s; a task still running after
        // that is returned as it is, and the caller's status assert fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            UploadQueue.TaskStatus s = task.getStatus2();
            if (s == UploadQueue.TaskStatus.SUCCEEDED || s == UploadQueue.TaskStatus.FAILED) {
                break;
            }
            Thread.sleep(10);
        }
        // One more idle, so anything posted to the main thread as the task ended has run before
        // the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void uploadedImageIsServedAtItsUrl() throws Exception {
        DownloadTask uploader = new DownloadTask(context, task -> { });
        // In mode 1 the reply parses to a DownloadResult whose URL, fetched from the stub server
        // below, returns the uploaded bytes.
        uploader.setMode(1);
        UploadQueue.UploadTask task = finish(uploader.addFile(file("avatar.png", "png-bytes").getPath()));
        assertEquals(UploadQueue.TaskStatus.SUCCEEDED, task.getStatus2());
        DownloadTask.DownloadResult result = (DownloadTask.DownloadResult) task.getResult();
        try (InputStream in = new URL(result.getUrlPath()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertEquals("png-bytes", out.toString("UTF-8"));
        }
    }

    @Test
    public void recordedSentencePaysItsCoin() throws Exception {
        ApiTestServer.newUser();
        Section section = new Section();
        section.setSectionId("os5");
        section.setScore(90);
        section.setUserDuration(1500);
        Result result = new Result();
        result.characterResults = new int[]{3, 3};
        section.setResult(result);
        // The section travels to CoinTask as the task's tag, alongside the audio file.
        UploadQueue.UploadTask task = new UploadQueue.UploadTask(file("os5.mp3", "voice").getPath());
        task.setTag(section);
        new CoinTask(context, t -> { }).addTask(task);
        finish(task);
        assertEquals(UploadQueue.TaskStatus.SUCCEEDED, task.getStatus2());
        // The reply parses to a CoinInfo; after this one upload for the user from newUser, the
        // coin count is 1.
        assertEquals(1, ((CoinTask.CoinInfo) task.getResult()).currentCoin);
    }

    @Test
    public void refusedUploadFailsAndRetries() throws Exception {
        // The server refuses a sentence without an id, so the task fails and keeps no result.
        Section section = new Section();
        section.setResult(new Result());
        CoinTask uploader = new CoinTask(context, t -> { });
        UploadQueue.UploadTask task = new UploadQueue.UploadTask(file("none.mp3", "voice").getPath());
        task.setTag(section);
        uploader.addTask(task);
        assertEquals(UploadQueue.TaskStatus.FAILED, finish(task).getStatus2());
        assertNull(task.getResult());

        // The task still holds this same section, so setting the id changes what retry sends, and
        // the same task object moves from FAILED to SUCCEEDED.
        section.setSectionId("os6");
        uploader.retry(task);
        assertEquals(UploadQueue.TaskStatus.SUCCEEDED, finish(task).getStatus2());
        assertNotNull(task.getResult());
    }

    @Test
    public void taskWithNoJobLetsTheNextOneStart() throws Exception {
        CountDownLatch bothAdded = new CountDownLatch(1);
        // createJob blocks until both files are queued, so with a single slot the second task
        // waits while the first holds it. The null job must then free that slot, or the second
        // task never starts and its assert fails.
        UploadQueue uploader = new UploadQueue(context, t -> { }) {
            @Override
            protected Uploader createJob(UploadTask task, Uploader.UploadCallback callback) {
                try {
                    bothAdded.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // No job can be made for this file, which the queue takes as a failed upload.
                return null;
            }

            @Override
            protected UploadResult uploadFile(String path) {
                return null;
            }
        };
        uploader.setConcurrency(1);
        UploadQueue.UploadTask first = uploader.addFile(file("first.mp3", "voice").getPath());
        UploadQueue.UploadTask second = uploader.addFile(file("second.mp3", "voice").getPath());
        bothAdded.countDown();
        assertEquals(UploadQueue.TaskStatus.FAILED, finish(first).getStatus2());
        assertEquals(UploadQueue.TaskStatus.FAILED, finish(second).getStatus2());
    }

    @Test
    public void uploaderSendsTheFileWhileReadingIt() throws Exception {
        // Larger than the socket buffers, so a sent body cannot all be written before the server reads.
        File big = new File(context.getCacheDir(), "big.mp3");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 32 << 20 is 33554432 bytes, 32 MiB of zeros made by setLength alone.
            f.setLength(32 << 20);
        }
        int[] sent = new int[1];
        // Backlog 1 on the loopback address; the 10 s timeouts make accept and read fail instead
        // of hanging.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            Uploader uploader = new Uploader("http://127.0.0.1:" + server.getLocalPort() + "/api/uploadAudio", new Uploader.UploadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure(int errCode, String message) {
                }

                @Override
                public void onProgress(File file, int progress, int total) {
                    // Keeps the latest progress the uploader reports.
                    sent[0] = progress;
                }

                @Override
                public void onCancel() {
                }
            });
            uploader.addFile("file", big);
            uploader.execute();
            try (Socket client = server.accept()) {
                client.setSoTimeout(10000);
                // The request head arrives once the body is being sent, not after all of it was read.
                InputStream in = client.getInputStream();
                int tail = 0;
                // Reads byte by byte, shifting each byte into the last four, until they are CR LF
                // CR LF, the blank line that ends the HTTP request head. The body is never read,
                // so the client stalls once the socket buffers fill.
                for (int b; tail != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                    tail = (tail << 8) | b;
                }
                // Delivers the progress callbacks posted so far. The reported progress must still
                // be below the file length, meaning the head went out before the whole file had
                // been read.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(sent[0] < big.length());
            }
        }
    }
}
