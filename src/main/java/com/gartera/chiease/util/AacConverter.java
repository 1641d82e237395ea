/*
 * Re-encodes the audio track of a media file, optionally clipped to a millisecond range, into an
 * AAC file made of ADTS frames, using two threads joined by a queue. start() runs a PcmDecoder
 * thread that reads samples with MediaExtractor and decodes them to PCM. When the decoder reports
 * its output format, it starts an AacEncoder thread configured with that sample rate, PCM encoding
 * and channel count. Decoded chunks pass through the decoder's queue to the encoder, which waits
 * for isEnded() before it signals end of stream. Progress comes from the decoder thread, success
 * from the encoder thread, and failure from whichever thread fails.
 */
package com.gartera.chiease.util;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.callback.Action;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the paths, the optional range and the listener until start(). A value of -1 for startMs or
 * endMs, as the three-argument constructor passes, leaves that end of the range open, because the
 * decoder only acts on values above zero.
 */
public class AacConverter {
    private long startMs = -1, endMs = -1;
    private String inputPath, outputPath;
    private ConversionListener listener;

    public AacConverter(String srcPath, String destPath, long startMs, long endMs, ConversionListener l) {
        inputPath = srcPath;
        outputPath = destPath;
        this.startMs = startMs;
        this.endMs = endMs;
        listener = l;
    }

    public AacConverter(String srcPath, String destPath, ConversionListener l) {
        this(srcPath, destPath, -1, -1, l);
    }

    // 格式变换事件监听器
    public interface ConversionListener {
        void onStart();

        /**
         * Called from the decoder thread with both values in milliseconds: total is endMs when
         * positive, else the track duration, and cur is the frame time minus any positive startMs.
         */
        void onProgress(int total, int cur);

        /**
         * onSuccess and onFailure are called on the worker thread that ends the conversion, so
         * implementations that touch UI must post to the UI thread themselves.
         */
        void onSuccess();

        void onFailure();
    }

    // pcm数据源接口
    public interface PcmSource {
        /**
         * Returns null when nothing is queued yet, which does not mean the end; a consumer must
         * also check isEnded() and stop only when both hold.
         */
        byte[] nextChunk();

        boolean isEnded();
    }

    // 确保文件可写
    private static boolean ensureFile(String path, boolean reset) {
        // With reset, an existing file is deleted and recreated empty; without it, an existing
        // file is kept as is. A missing file gets its parent directories created first, and any
        // exception yields false.
        if (TextUtils.isEmpty(path)) return false;
        try {
            File file = new File(path);
            if (file.exists()) {
                if (reset) {
                    file.delete();
                } else {
                    return true;
                }
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) parent.mkdirs();
            }
            file.createNewFile();
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Producer half: runs on its own thread, owns the extractor and the decoding codec, and is
     * handed to AacEncoder as its PcmSource, so the encoder reads from pcmQueue.
     */
    private static class PcmDecoder implements Runnable, PcmSource {

        private String inputPath, outputPath;
        private MediaExtractor extractor;
        private MediaCodec codec;
        private final Queue<byte[]> pcmQueue;
        private ConversionListener listener;
        /**
         * volatile because the decoder thread writes it and the encoder thread reads it; it is set
         * only after the codecs have been released.
         */
        private volatile boolean finished = false;
        private long durationMs = 0L;
        /**
         * Range in milliseconds, set by setRange before run; a value of zero or less disables that
         * bound.
         */
        private long startMs, endMs;

        public PcmDecoder(String inputPath, String outputPath, ConversionListener listener) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.listener = listener;
            pcmQueue = new LinkedBlockingQueue<>();
        }

        // 添加pcm数据到队列
        private void queueChunk(byte[] chunk) {
            if (chunk != null) {
                // 当前缓存超出阀值限制，暂停输入数据
                while (pcmQueue.size() > 10) {
                    // Waits in 10 ms steps while more than 10 chunks are queued, so the decoder
                    // thread is held back until the encoder takes chunks.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (pcmQueue) {
                    pcmQueue.offer(chunk);
                }
            }
        }

        // 获取pcm数据
        public byte[] nextChunk() {
            // Checks the size before locking, so an empty queue returns null without taking the
            // lock.
            if (pcmQueue.size() > 0) {
                synchronized (pcmQueue) {
                    return pcmQueue.poll();
                }
            } else {
                return null;
            }
        }

        public boolean isEnded() {
            return finished;
        }

        /**
         * Selects only the first track whose MIME type starts with "audio" and builds a matching
         * decoder. If no such track exists, codec stays null, which run() treats as failure.
         */
        private void openExtractor() throws IOException {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);

            int n = extractor.getTrackCount();
            for (int i = 0; i < n; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (!TextUtils.isEmpty(mime) && mime.startsWith("audio")) {
                    extractor.selectTrack(i);

                    // 时长
                    try {
                        // KEY_DURATION is in microseconds, so 183500000 becomes 183500 ms. When
                        // the format lacks it, getLong throws, and a MediaPlayer is prepared only
                        // to read the duration, which it gives in milliseconds.
                        durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaPlayer mp = new MediaPlayer();
                        try {
                            mp.setDataSource(inputPath);
                            mp.prepare();
                            durationMs = mp.getDuration();
                        } finally {
                            mp.release();
                        }
                    }

                    // 解码器
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    break;
                }
            }
        }

        /**
         * Handles either object being null, so it can also run after a failed or partial
         * openExtractor.
         */
        private void releaseCodecs() {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        }

        /**
         * Alternates between feeding one compressed sample and taking one output event, each with
         * a 5 ms timeout, until an output buffer carries the end-of-stream flag. It uses the
         * legacy buffer arrays, so outputBuffs must be refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
         */
        private void decodeLoop() {
            ByteBuffer[] inputBuffs = codec.getInputBuffers();
            ByteBuffer[] outputBuffs = codec.getOutputBuffers();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            long decodeMs;
            boolean sawInputEOS = false;
            if (startMs > 0) {
                // startMs is in ms and seekTo takes microseconds. Because the seek goes to a sync
                // sample, decoding may start near startMs rather than exactly at it.
                extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            while (true) {
                decodeMs = 0;
                if (!sawInputEOS) {
                    int inputBufferId = codec.dequeueInputBuffer(5000);
                    if (inputBufferId >= 0) {
                        ByteBuffer inputBuffer = inputBuffs[inputBufferId];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);

                        long sampleTime = extractor.getSampleTime();
                        decodeMs = sampleTime / 1000;
                        // A sample past the end of the range is treated like the end of input. For
                        // example, endMs 10000 and a sample at 10023 ms make sampleSize -1, so end
                        // of stream is queued.
                        if (endMs > 0 && decodeMs > endMs) sampleSize = -1;

                        // readSampleData returns a negative size at the end of the track. End of
                        // stream is queued once, and sawInputEOS then stops any further input.
                        if (sampleSize <= 0) {
                            codec.queueInputBuffer(inputBufferId,
                                    0,
                                    0,
                                    0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                            sawInputEOS = true;
                        } else {
                            codec.queueInputBuffer(inputBufferId,
                                    0,
                                    sampleSize,
                                    sampleTime,
                                    0);

                            // Moves to the next sample only after this one has been queued.
                            extractor.advance();
                        }
                    }
                }

                int outputBufferId = codec.dequeueOutputBuffer(info, 5000);
                switch (outputBufferId) {
                    // A format change starts the encoder, so the AAC stream uses the decoder's
                    // real output rate, encoding and channel count. 16-bit PCM is assumed when the
                    // format omits the encoding.
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat format = codec.getOutputFormat();
                        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
                        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                            pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                        }
                        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                        AacEncoder encoder = new AacEncoder(outputPath, this, listener);
                        encoder.configure2(sampleRate, pcmEncoding, channelCount);
                        new Thread(encoder).start();
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        outputBuffs = codec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        ByteBuffer buffer = outputBuffs[outputBufferId];

                        // Copies the PCM out of the codec buffer before releasing it, because the
                        // codec reuses the buffer after release.
                        byte[] outData = new byte[info.size];
                        buffer.get(outData, 0, info.size);

                        codec.releaseOutputBuffer(outputBufferId, true);
                        queueChunk(outData);
                        decodeMs = info.presentationTimeUs / 1000;
                        if (listener != null) {
                            // Example: startMs 2000, endMs 10000 and a frame at 5000 ms give
                            // onProgress(10000, 3000); both values are cast to int.
                            long total = endMs > 0 ? endMs : durationMs;
                            if (startMs > 0) {
                                decodeMs -= startMs;
                            }
                            listener.onProgress((int) total, (int) decodeMs);
                        }

                }
                // Reads the flags of the last dequeued output buffer. The loop ends only when the
                // decoder emits end of stream, which follows the end-of-stream input queued above.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }

        public void setRange(long startMs, long endMs) {
            this.startMs = startMs;
            this.endMs = endMs;
        }

        /**
         * Order: onStart, then setup and decoding, then codec release, then onFailure if setup
         * failed, and finished last, so the encoder sees isEnded() only after every chunk is
         * queued. Success is not reported here; the encoder reports it.
         */
        @Override
        public void run() {
            if (listener != null) listener.onStart();
            boolean rs = true;
            try {
                openExtractor();
            } catch (IOException e) {
                e.printStackTrace();
                rs = false;
            }

            if (rs && codec == null) rs = false;
            if (rs) decodeLoop();

            releaseCodecs();

            if (!rs && listener != null) listener.onFailure();
            finished = true;
        }
    }

    /**
     * Consumer half, started by the decoder once the PCM format is known. configure2 must run
     * before run(), because startEncoder reads the sample rate, encoding and channel count.
     */
    private static class AacEncoder implements Runnable {
        private PcmSource source;
        private OutputStream output;
        private ConversionListener listener;
        private String outputPath;
        private MediaCodec codec;
        private int sampleRate;
        private int pcmEncoding;
        private int channelCount;
        /**
         * Set when a frame write throws; it turns the final callback into onFailure.
         */
        private boolean writeFailed;

        /**
         * Maps each listed sample rate to the ADTS sampling-frequency index that writeAdtsHeader
         * packs into byte 2.
         */
        private static SparseIntArray sampleRateIndices = new SparseIntArray();

        static {
            sampleRateIndices.put(96000, 0);
            sampleRateIndices.put(88200, 1);
            sampleRateIndices.put(64000, 2);
            sampleRateIndices.put(48000, 3);
            sampleRateIndices.put(44100, 4);
            sampleRateIndices.put(32000, 5);
            sampleRateIndices.put(24000, 6);
            sampleRateIndices.put(22050, 7);
            sampleRateIndices.put(16000, 8);
            sampleRateIndices.put(12000, 9);
            sampleRateIndices.put(11025, 10);
            sampleRateIndices.put(8000, 11);
            sampleRateIndices.put(7350, 12);
        }

        AacEncoder(String outputPath, PcmSource source, ConversionListener listener) {
            this.source = source;
            this.outputPath = outputPath;
            this.listener = listener;
        }

        /**
         * Configures AAC LC at 64 kbps with a 100 KiB input limit, which matches the profile
         * written in each ADTS header. It then truncates or creates the output file before opening
         * it.
         */
        private void startEncoder() throws IOException {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, pcmEncoding);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 100);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            ensureFile(outputPath, true);
            output = new DataOutputStream(new FileOutputStream(outputPath));
        }

        /**
         * Handles null fields, so it also runs after startEncoder has failed partway.
         */
        private void stopEncoder() {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output = null;
            }
        }

        /**
         * Each pass submits at most one PCM chunk and then drains every ready output frame. The
         * loop exits when an output buffer carries end of stream.
         */
        private void encodeLoop() {
            ByteBuffer[] inputBuffs;
            ByteBuffer[] outputBuffs;

            MediaCodec.BufferInfo info;
            boolean finished = false;
            byte[] pendingData = null;
            while (true) {
                if (!finished) {
                    byte[] pcmData;
                    // A chunk that found no free input buffer on the last pass is retried before a
                    // new one is taken, so chunk order is kept.
                    pcmData = pendingData != null ? pendingData : source.nextChunk();
                    pendingData = null;
                    if (pcmData == null) {
                        // Null with the source ended means everything has been queued. End of
                        // stream is queued only when an input buffer is free; otherwise the pass
                        // goes on to drain output so that buffers are freed.
                        if (source.isEnded()) {
                            // 所有的数据都转换完成
                            int inputBufferId = codec.dequeueInputBuffer(5000);
                            finished = inputBufferId >= 0;
                            if (finished) codec.queueInputBuffer(inputBufferId,
                                    0,
                                    0,
                                    0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            // 等待输入
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Goes back to the top after queueing end of stream or while waiting for
                        // data. Only the case where the source has ended but no buffer was free
                        // goes on to drain output.
                        if (finished || !source.isEnded()) continue;
                    }

                    inputBuffs = codec.getInputBuffers();

                    // pcmData is null here only when the source has ended and no buffer was free,
                    // so -1 skips input and pendingData stays null.
                    int inputBufferId = pcmData == null ? -1 : codec.dequeueInputBuffer(5000);
                    if (inputBufferId >= 0) {
                        ByteBuffer inputBuffer = inputBuffs[inputBufferId];

                        inputBuffer.clear();
                        inputBuffer.put(pcmData);

                        codec.queueInputBuffer(inputBufferId,
                                0,
                                pcmData.length,
                                System.nanoTime(),
                                0);
                    } else {
                        pendingData = pcmData;
                    }
                }

                outputBuffs = codec.getOutputBuffers();
                info = new MediaCodec.BufferInfo();
                int outputBufferId = codec.dequeueOutputBuffer(info, 5000);
                if (outputBufferId >= 0) {
                    while (outputBufferId >= 0) {
                        // Codec-config output is released without being written, because each ADTS
                        // header already carries the profile, rate and channels.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            codec.releaseOutputBuffer(outputBufferId, false);
                            outputBufferId = codec.dequeueOutputBuffer(info, 5000);
                            continue;
                        }
                        ByteBuffer buffer = outputBuffs[outputBufferId];
                        // Each frame is the 7-byte ADTS header followed by the raw AAC payload.
                        // The length includes the header, so a 371-byte payload gives 378.
                        byte[] outData = new byte[info.size + 7];
                        writeAdtsHeader(outData, outData.length);
                        buffer.get(outData, 7, info.size);

                        codec.releaseOutputBuffer(outputBufferId, false);
                        // A failed write is logged and recorded, and encoding continues.
                        try {
                            output.write(outData);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            writeFailed = true;
                        } catch (Error e2) {
                            e2.printStackTrace();
                            writeFailed = true;
                        }
                        outputBufferId = codec.dequeueOutputBuffer(info, 5000);
                    }
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }

        /**
         * Fills the first 7 bytes of the frame: sync bytes, profile minus one, frequency index and
         * channel configuration, then the 13-bit frame length spread over bytes 3 to 5. Example
         * for 44100 Hz stereo and length 378: index 4 gives byte 2 = 64 + 16 + 0 = 80, byte 3 =
         * 128, byte 4 = 378 >> 3 = 47 and byte 5 = (2 << 5) + 31 = 95.
         */
        private void writeAdtsHeader(byte[] header, int length) {
            int profile = 2; //AAC LC
            int freqIdx = sampleRateIndices.get(sampleRate);
            int chanCfg = channelCount;

            header[0] = (byte) 0xFF;
            header[1] = (byte) 0xF9;
            header[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
            header[3] = (byte) (((chanCfg & 3) << 6) + ((length & 0x1FFF) >> 11));
            header[4] = (byte) ((length & 0x7FF) >> 3);
            header[5] = (byte) (((length & 7) << 5) + 0x1F);
            header[6] = (byte) 0xFC;
        }

        /**
         * Must be called before the thread starts; the decoder calls it right after reading its
         * output format.
         */
        void configure2(int sampleRate, int pcmEncoding, int channelCount) {
            this.sampleRate = sampleRate;
            this.pcmEncoding = pcmEncoding;
            this.channelCount = channelCount;
        }

        /**
         * Starts the codec, encodes only when startup succeeded and a source exists, then stops it
         * and reports one outcome if a listener is set.
         */
        @Override
        public void run() {
            boolean rs = true;
            try {
                startEncoder();
            } catch (IOException e) {
                e.printStackTrace();
                rs = false;
            }
            if (rs && source != null) encodeLoop();

            stopEncoder();

            if (listener != null) {
                // Success means the encoder started, the loop ended and every write succeeded.
                if (rs && !writeFailed) listener.onSuccess();
                else listener.onFailure();
            }
            // The source is still drained so the decoder thread can finish and release its codecs.
            while (!rs && source != null && !source.isEnded()) {
                if (source.nextChunk() == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns the outcome into a single Boolean for an Action consumer and ignores start and
     * progress. The consumer is called on the worker thread that ends the conversion.
     */
    public static class BooleanCallbackAdapter implements ConversionListener {
        private Action<Boolean> consumer;

        public BooleanCallbackAdapter(Action<Boolean> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int total, int cur) {

        }

        @Override
        public void onSuccess() {
            consumer.accept(true);
        }

        @Override
        public void onFailure() {
            consumer.accept(false);
        }
    }

    /**
     * Returns at once; all work happens on the decoder thread and the encoder thread it spawns.
     * Each call starts a separate conversion with the same settings.
     */
    public void start() {
        PcmDecoder decoder = new PcmDecoder(inputPath, outputPath, listener);
        decoder.setRange(startMs, endMs);
        new Thread(decoder).start();
    }
}
