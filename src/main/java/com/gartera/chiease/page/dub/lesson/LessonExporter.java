/*
 * Builds a lesson's export files from the users' recorded section WAVs. concatSections lays each
 * clip at its section start time, with silence in the gaps, in one PCM WAV. mixWithBackground can
 * then pair that WAV with decoded background music as a two-channel WAV. exportLessonAudio encodes
 * the result to MP3 and/or AAC on a pool thread and reports on the main thread. exportLessonVideo
 * first runs that audio export to an AAC file, then muxes it with the lesson video. Every WAV here
 * is written body first after 44 reserved bytes, with the header filled in last once the data
 * length is known.
 */
package com.gartera.chiease.page.dub.lesson;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callback.Action;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.util.AacConverter;
import com.gartera.chiease.util.LameMp3;
import com.gartera.chiease.util.SpeechEvalManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 课程中一些数据的导出操作
 *
 */
public class LessonExporter {

    /**
     * Decodes the first audio track of inputPath to raw PCM and wraps it in a WAV header. The
     * header's rate, channels and bit depth come from src, or from AudioInfo.fromPath(inputPath)
     * when src is null. If the input has no audio track it returns without creating the output
     * file.
     */
    public static void decodeToWav(String inputPath, String outputPath, AudioInfo src) throws Exception {
        if (src == null) src = AudioInfo.fromPath(inputPath);
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        RandomAccessFile randomAccessFile = null;
        try {
            extractor.setDataSource(inputPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Tracks with no MIME type or a non-audio one are skipped, so only the first audio
                // track is selected and decoded.
                if (TextUtils.isEmpty(mime) || !mime.startsWith("audio")) continue;
                extractor.selectTrack(i);
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(mediaFormat, null, null, 0);
                break;
            }
            if (codec == null) return;

            File outputFile = new File(outputPath);
            File parent = outputFile.getParentFile();
            if (!parent.exists()) parent.mkdirs();
            randomAccessFile = new RandomAccessFile(outputPath, "rw");
            // Reserves the 44-byte canonical header so that PCM can be written straight after it
            // and the header filled in once the data size is known.
            randomAccessFile.seek(44);

            codec.start();
            ByteBuffer[] inBufs = codec.getInputBuffers();
            ByteBuffer[] outBufs = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[4096];
            boolean encodeDone = false;
            while (true) {
                // The input side stops once the extractor has no more samples and end-of-stream
                // has been queued; the output side keeps draining until the decoder echoes that
                // flag back.
                if (!encodeDone) {
                    int inputIndex = codec.dequeueInputBuffer(5000);
                    if (inputIndex >= 0) {
                        int len = extractor.readSampleData(inBufs[inputIndex], 0);
                        if (len > 0) {
                            codec.queueInputBuffer(inputIndex, 0, len, extractor.getSampleTime(), 0);
                            extractor.advance();
                        } else {
                            // An empty input buffer carrying BUFFER_FLAG_END_OF_STREAM tells the
                            // decoder the input is over, which is what finally ends the loop.
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            encodeDone = true;
                        }
                    }
                }

                int index = codec.dequeueOutputBuffer(info, 5000);
                // On older decoders the output buffer array can be replaced mid-stream, and
                // indices then refer to the new array, so it is fetched again.
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outBufs = codec.getOutputBuffers();
                } else if (index >= 0) {
                    ByteBuffer data = outBufs[index];
                    // Grows the copy buffer when a decoded frame is larger than 4096 bytes, so
                    // data.get never runs past the array.
                    if (chunk.length < info.size) {
                        chunk = new byte[info.size];
                    }
                    data.get(chunk, 0, info.size);
                    randomAccessFile.write(chunk, 0, info.size);
                    codec.releaseOutputBuffer(index, true);
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
            randomAccessFile.close();
            // Reopened so the write lands at offset 0 over the reserved bytes. The data size is
            // the file length minus the 44-byte header.
            randomAccessFile = new RandomAccessFile(outputPath, "rw");
            randomAccessFile.write(wavHeader(randomAccessFile.length() - 44, src.getSampleRate(), src.getChannels(), src.getBitDepth()));
            randomAccessFile.close();

        } finally {
            if (randomAccessFile != null) randomAccessFile.close();
            extractor.release();
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }

    /**
     * Converts milliseconds to a byte count. Here channel is bytes per frame (channels × bytes per
     * sample), as passed by concatSections. Example: 250 ms at 16000 Hz with 2-byte mono frames
     * gives 250*16000*2/1000 = 8000 bytes. The second line rounds down to whole frames so a copy
     * never splits a sample.
     */
    private static int bytesForDuration(long duration, int sr, int channel) {
        int bytes = (int) (duration * sr * channel / 1000);
        bytes = bytes / channel * channel;
        return bytes;
    }

    /**
     * Copies at most copyLength bytes and stops early at the end of the source, so a short clip
     * yields fewer bytes. Exceptions are printed and rethrown as unchecked exceptions.
     */
    private static void copyBytes(RandomAccessFile rSrc, RandomAccessFile rDst, int copyLength) {
        byte[] buf = new byte[4096];
        int remain = copyLength;
        try {
            while (true) {
                // Each read asks for no more than what is still owed, so the last chunk does not
                // overshoot copyLength.
                int len = rSrc.read(buf, 0, Math.min(remain, buf.length));
                if (len == -1) return;
                rDst.write(buf, 0, len);
                remain -= len;
                if (remain <= 0) return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the 44-byte little-endian PCM WAV header. The RIFF size is data + 36, the fmt chunk
     * is 16 bytes with format 1, and the byte rate and block align come from the format. Example:
     * 16000 Hz, 1 channel, 16 bits gives byteRate 32000 and align 2. Channels, align and bits are
     * each stored in one byte with a zero high byte, so they must stay below 256.
     */
    private static byte[] wavHeader(long totalAudioLen, int mSampleRate, int channels, int valBits) {
        long mDataSize = totalAudioLen;
        long mTotalDataLen = mDataSize + 36;
        long byteRate = mSampleRate * channels * valBits / 8;
        int align = channels * valBits / 8;
        return new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (mTotalDataLen & 0xff),
                (byte) ((mTotalDataLen >> 8) & 0xff),
                (byte) ((mTotalDataLen >> 16) & 0xff),
                (byte) ((mTotalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                (byte) 16,
                0, 0, 0,
                (byte) 1,
                0,
                (byte) channels,
                0,
                (byte) (mSampleRate & 0xff),
                (byte) ((mSampleRate >> 8) & 0xff),
                (byte) ((mSampleRate >> 16) & 0xff),
                (byte) ((mSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                (byte) align,
                0,
                (byte) valBits,
                0,
                'd', 'a', 't', 'a',
                (byte) (mDataSize & 0xff),
                (byte) ((mDataSize >> 8) & 0xff),
                (byte) ((mDataSize >> 16) & 0xff),
                (byte) ((mDataSize >> 24) & 0xff)
        };
    }

    /**
     * 导出音频
     *
     * @param lesson   课程
     * @param mp3      如果有路径，则导出mp3
     * @param aac      如果有路径，则导出aac
     * @param callback 回调
     */
    public static void exportLessonAudio(Lesson lesson, String mp3, String aac, Action<Boolean> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The temporary WAV is named after the MP3 path when one is given, otherwise after the AAC
        // path. With neither, false is posted and nothing runs.
        String dst = TextUtils.isEmpty(mp3) ? aac : mp3;
        if (dst == null || dst.length() == 0) {
            handler.post(() -> callback.accept(false));
            return;
        }
        final String tmpWav = SpeechEvalManager.stripExtension(dst) + ".wav";
        // Concatenation, mixing and starting the encoders all run on the shared AsyncTask pool.
        // Every callback result is posted to the main looper.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            AudioInfo audioInfo = null;
            try {
                audioInfo = concatSections(lesson, tmpWav);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //拼接音频失败
            if (audioInfo == null) {
                handler.post(() -> callback.accept(false));
                return;
            }
            String bgm = null;

            //如果有背景音乐，则进行混音
            String bgmUM = lesson.getBackgroundMusic();
            String bgmPath = null;
            if (!TextUtils.isEmpty(bgmUM)) bgmPath = bgmUM.startsWith("file://") ? bgmUM.substring(7) : bgmUM;
            if (!TextUtils.isEmpty(bgmPath)) {
                try {
                    // A mixing failure is only logged: bgm stays null and the unmixed voice WAV is
                    // encoded instead.
                    bgm = mixWithBackground(tmpWav, bgmPath, audioInfo, lesson.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //背景乐失败、没设置背景乐，使用台词本身作为音频源
            final String srcPath = TextUtils.isEmpty(bgm) ? tmpWav : bgm;

            //计数mp3和aac的转换，如果都成功，才算成功
            AtomicInteger counter = new AtomicInteger();
            // Set by any conversion that reports failure, so a single failed format turns the
            // overall result false.
            AtomicBoolean failed = new AtomicBoolean();
            // Each started conversion decrements the counter when it finishes. Reaching zero
            // reports the result once and removes the intermediate WAV files. Any failure reports false.
            Action<Boolean> noticeDone = success -> {
                if (!success) failed.set(true);
                if (counter.addAndGet(-1) == 0) {
                    boolean ok = !failed.get();
                    handler.post(() -> callback.accept(ok));
                    //临时wav文件删除
                    new File(tmpWav).delete();
                    // When no mix was made, srcPath equals tmpWav and this second delete has
                    // nothing left to remove.
                    new File(srcPath).delete();
                }
            };
            if (!TextUtils.isEmpty(mp3)) {
                // The counter is raised before each encoder starts, so noticeDone only sees zero
                // after every started conversion has reported.
                counter.addAndGet(1);
                LameMp3.encodeToMp3(srcPath, mp3, noticeDone);
            }
            if (!TextUtils.isEmpty(aac)) {
                counter.addAndGet(1);
                AacConverter aacWriter = new AacConverter(srcPath, aac, new AacConverter.BooleanCallbackAdapter(noticeDone));
                aacWriter.start();
            }
        });
    }

    /**
     * Writes the lesson's AAC track next to the target video, then combines it with the lesson
     * video into the video path. It optionally also produces an MP3. The exported AAC is deleted
     * only after a successful mux.
     */
    public static void exportLessonVideo(Lesson lesson, String video, String mp3, Action<Boolean> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        String dst = SpeechEvalManager.stripExtension(video) + ".aac";
        LessonExporter.exportLessonAudio(lesson, mp3, dst, success -> {
            // This callback already arrives on the main looper through exportLessonAudio's
            // handler, so the failure is reported directly.
            if (!success) {
                callback.accept(false);
                return;
            }
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    // MediaMuxer exists from API 18 (JELLY_BEAN_MR2). Older devices go through
                    // mp4parser instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        muxVideoAudio(lesson.getVideo(), dst, video);
                    } else {
                        remuxVideo(lesson.getVideo(), dst, video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(() -> callback.accept(false));
                    return;
                }
                handler.post(() -> callback.accept(true));
                new File(dst).delete();
            });
        });
    }

    /**
     * 按照规则拼接所有台词
     *
     * @param lesson 课程
     * @param dst    输出路径
     * @return 拼接文件信息, 出错返回null
     * @throws Exception 出错抛出异常
     */
    private static AudioInfo concatSections(Lesson lesson, String dst) throws Exception {
        // Works on a copy so that removing unusable sections leaves the lesson's own list
        // unchanged.
        List<Section> sects = new ArrayList<>(lesson.getSections());
        if (sects.isEmpty()) return null;
        //过滤空台词和格式不一样的台词
        List<AudioInfo> infos = new ArrayList<>();
        AudioInfo base = null;
        // Walks backwards so that remove(i) never shifts an index still to be visited, and so
        // infos.add(0, …) keeps infos in the same order as sects. The first readable clip found,
        // which is the last usable one, becomes the base format; later clips in another format are
        // dropped.
        for (int i = sects.size() - 1; i >= 0; i--) {
            String audio = sects.get(i).getUserWav();
            if (TextUtils.isEmpty(audio)) {
                sects.remove(i);
                continue;
            }
            AudioInfo info = null;
            try {
                info = AudioInfo.fromPath(audio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                sects.remove(i);
                continue;
            }
            if (base == null) {
                base = info;
                infos.add(0, info);
                continue;
            }
            if (base.isSameFormat(info)) infos.add(0, info);
            else sects.remove(i);
        }
        if (sects.isEmpty() || sects.size() != infos.size()) return null;

        for (int i = 0; i < sects.size(); i++) {
            AudioInfo info = infos.get(i);
            if (i < sects.size() - 1) {
                // Trims each clip so it ends no later than the next section's start. Example:
                // begins of 0 and 3000 ms with a 4500 ms clip give a cursor of 3000. A 2000 ms
                // clip keeps its full 2000.
                int cut = Math.min(info.getDurationMs(), sects.get(i + 1).getBegin() - sects.get(i).getBegin());
                info.setCursor(cut);
            } else {
                // The last section has no successor, so its whole clip is kept.
                info.setCursor(info.getDurationMs());
            }
        }

        File dstFile = new File(dst);
        File parent = dstFile.getParentFile();
        if (!parent.exists()) parent.mkdirs();

        int sr = base.getSampleRate();
        // Despite its name, channel holds bytes per frame, e.g. 1 channel × 16 bits / 8 = 2, which
        // is the unit bytesForDuration expects.
        int channel = base.getChannels() * base.getBitDepth() / 8;
        RandomAccessFile randomAccessFile = new RandomAccessFile(dst, "rw");
        try {
        randomAccessFile.seek(44);
        int offset = 0;

        for (int i = 0; i < sects.size(); i++) {
            Section section = sects.get(i);
            int begin = section.getBegin();
            int cutLength = infos.get(i).getCursor();
            //步骤1: 写入空; 步骤2:写入copy
            if (begin > offset) writeSilence(randomAccessFile, bytesForDuration(begin - offset, sr, channel));
            RandomAccessFile raf = new RandomAccessFile(sects.get(i).getUserWav(), "r");
            try {
            // Skips the source clip's 44-byte header. This relies on each user WAV having the
            // canonical 44-byte header and no extra chunks.
            raf.seek(44);
            copyBytes(raf, randomAccessFile, bytesForDuration(cutLength, sr, channel));
            } finally {
                raf.close();
            }
            // Tracks where the written audio now ends in lesson time, measured from the cursor
            // rather than the bytes actually copied.
            offset = begin + cutLength;
        }
        randomAccessFile.close();
        randomAccessFile = new RandomAccessFile(dst, "rw");
        //写文件头:最后写入
        randomAccessFile.write(wavHeader(randomAccessFile.length() - 44, sr, base.getChannels(), base.getBitDepth()));
        randomAccessFile.close();
        } finally {
            randomAccessFile.close();
        }
        // Returns the base clip's AudioInfo, whose format the caller uses to check and build the
        // background mix.
        return base;
    }

    /**
     * 混音
     *
     * @param wavSrc      这里的wav一定是包含文件头的
     * @param musicSource 背景音乐路径
     * @param src         用户台词
     * @param totalLength 总时长
     */
    private static String mixWithBackground(String wavSrc, String musicSource, AudioInfo src, int totalLength) throws Exception {
        // Returns null, which makes the caller keep the plain voice WAV, when the music file is
        // missing or its format does not fit.
        if (!new File(musicSource).exists()) return null;
        AudioInfo info = AudioInfo.fromPath(musicSource);
        //背景乐须与台词格式一致且为单声道
        if (!info.isSameFormat(src) || info.getChannels() != 1) return null;
        String ori = SpeechEvalManager.stripExtension(musicSource) + ".wav";
        //如果wav不存在，说明尚未转换
        File toCheck = new File(ori);
        // The decoded music WAV is cached beside the music file and reused when it already exists.
        // A failed decode deletes any partial file so the next call decodes again.
        if (!toCheck.exists()) {
            try {
                decodeToWav(musicSource, ori, info);
            } catch (Exception e) {
                toCheck.delete();
                throw e;
            }
            if (!toCheck.exists()) return null;
        }
        String bgm = ori;
        // Mix length is the longer of music and voice, capped at the lesson length. Example: 60000
        // ms music, 45000 ms voice and a 50000 ms lesson give 50000 ms, processed as 500 blocks of
        // 100 ms.
        int mixLength = Math.min(Math.max(info.getDurationMs(), src.getDurationMs()), totalLength);
        int sr = src.getSampleRate();
        int unit = 100;
        // Bytes in 100 ms of single-channel audio. Example: 16000 Hz, 16 bits gives 1600 samples ×
        // 2 = 3200 bytes. The output buffer is twice that because two channels are written.
        int alignBytes = sr * unit / 1000 * (src.getBitDepth() / 8);
        byte[] bufB = new byte[alignBytes];
        byte[] bufM = new byte[alignBytes];
        byte[] bufMix = new byte[alignBytes * 2];

        String mixPath = SpeechEvalManager.stripExtension(wavSrc) + "_mix.wav";
        RandomAccessFile rB = new RandomAccessFile(wavSrc, "r");
        RandomAccessFile rM = null;
        RandomAccessFile rW = null;
        try {
        rM = new RandomAccessFile(bgm, "r");
        rW = new RandomAccessFile(mixPath, "rw");
        rB.seek(44);
        rM.seek(44);
        rW.seek(44);
        for (int current = 0; current < mixLength; current += unit) {
            acquire(rB, bufB);
            acquire(rM, bufM);
            int bitLength = src.getBitDepth() / 8;
            //交错写入: 左声道为台词，右声道为背景乐
            for (int i = 0; i < alignBytes; i += bitLength) {
                int index = i * 2;
                System.arraycopy(bufB, i, bufMix, index, bitLength);
                System.arraycopy(bufM, i, bufMix, index + bitLength, bitLength);
            }
            rW.write(bufMix);
        }
        rB.close();
        rM.close();
        rW.close();
        rW = new RandomAccessFile(mixPath, "rw");
        long dataLength = rW.length();
        // The mixed file is declared as two channels at the voice's rate and depth, matching the
        // interleaved layout written above.
        rW.write(wavHeader(dataLength - 44, sr, 2, src.getBitDepth()));
        rW.close();
        } finally {
            rB.close();
            if (rM != null) rM.close();
            if (rW != null) rW.close();
        }
        return mixPath;
    }

    private static void muxVideoAudio(String videoPath, String audioPath, String resultPath) throws Exception {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = null;
        MediaMuxer muxer = null;
        try {
        video.setDataSource(videoPath);
        MediaFormat videoFormat = null;
        for (int i = 0; i < video.getTrackCount(); i++) {
            videoFormat = video.getTrackFormat(i);
            // Keeps the format of the first track whose MIME type starts with "video". The
            // variable is reset to null otherwise, so a file without video reaches the exception
            // below.
            if (videoFormat.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                video.selectTrack(i);
                break;
            }
            videoFormat = null;
        }
        if (videoFormat == null) throw new IllegalArgumentException("No video found");

        audio = new MediaExtractor();
        audio.setDataSource(audioPath);
        // The AAC file written by the audio export is expected to hold its audio as track 0.
        audio.selectTrack(0);
        MediaFormat audioFormat = audio.getTrackFormat(0);

        muxer = new MediaMuxer(resultPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Both tracks must be added before muxer.start(), which is why the two extractors are set
        // up first.
        int videoTrack = muxer.addTrack(videoFormat);
        int audioTrack = muxer.addTrack(audioFormat);

        // One 256 KB buffer is reused for every sample of both tracks. A single sample larger than
        // this would not fit.
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo info2 = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo info3 = new MediaCodec.BufferInfo();

        video.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        audio.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        muxer.start();
        //video
        info2.offset = 0;
        // The whole video track is copied first, then the whole audio track. Each sample keeps its
        // own presentation time, so the muxer gets the timing from the timestamps rather than from
        // the order of writes.
        while (true) {
            info2.size = video.readSampleData(buffer, 0);
            if (info2.size <= 0) break;
            info2.presentationTimeUs = video.getSampleTime();
            info2.flags = video.getSampleFlags();
            muxer.writeSampleData(videoTrack, buffer, info2);
            video.advance();
        }
        //audio
        info3.offset = 0;
        while (true) {
            info3.size = audio.readSampleData(buffer, 0);
            if (info3.size <= 0) break;
            info3.presentationTimeUs = audio.getSampleTime();
            info3.flags = audio.getSampleFlags();
            muxer.writeSampleData(audioTrack, buffer, info3);
            audio.advance();
        }
        muxer.stop();
        } finally {
            if (muxer != null) muxer.release();
            video.release();
            if (audio != null) audio.release();
        }
    }

    /**
     * mp4parser path for devices below API 18. It builds a new MP4 from the raw AAC stream plus
     * the first video track of the source.
     */
    private static void remuxVideo(String video, String audio, String resultPath) throws Exception {
        String videoPath = video.startsWith("file://") ? video.substring(7) : video;
        String audioPath = audio.startsWith("file://") ? audio.substring(7) : audio;
        Movie movie = new Movie();
        FileDataSourceImpl audioSource = new FileDataSourceImpl(audioPath);
        try {
        movie.addTrack(new AACTrackImpl(audioSource));
        for (Track track : MovieCreator.build(videoPath).getTracks()) {
            // "vide" is the MP4 handler type for video tracks, so only the first video track is
            // taken and other source tracks are left out.
            if ("vide".equals(track.getHandler())) {
                movie.addTrack(track);
                break;
            }
        }

        Container container = new DefaultMp4Builder().build(movie);
        FileChannel fileChannel = new FileOutputStream(new File(resultPath)).getChannel();
        try {
            container.writeContainer(fileChannel);
        } finally {
            fileChannel.close();
        }
        } finally {
            audioSource.close();
        }
    }

    /**
     * Fills the buffer from the current position and zero-fills whatever the read did not supply.
     * An input that has run out therefore contributes silence for the rest of the mix.
     */
    private static void acquire(RandomAccessFile raf, byte[] buffer) throws IOException {
        int read = 0;
        if (raf.getFilePointer() < raf.length()) {
            read = raf.read(buffer);
        }
        if (read < buffer.length) {
            Arrays.fill(buffer, read, buffer.length, (byte) 0);
        }
    }

    /**
     * Writes length zero bytes in chunks of at most 4096. A length of zero or less writes nothing.
     */
    private static void writeSilence(RandomAccessFile raf, int length) throws IOException {
        int bufSize = Math.min(length, 4096);
        byte[] empty = new byte[bufSize];
        while (length > 0) {
            int len = Math.min(length, bufSize);
            raf.write(empty, 0, len);
            length -= len;
        }
    }

}
