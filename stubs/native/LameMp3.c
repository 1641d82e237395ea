/*
 * Stand-in for the app's native library "LameMp3" (libLameMp3.so), which isn't part of the
 * sources: the JNI side of com.gartera.chiease.util.LameMp3, written over Debian's libmp3lame.
 * encodePcm encodes a 16-bit little-endian PCM WAV (or headerless PCM) into an MP3 file with the
 * settings of the last lameInit; bufSize is the size in bytes of its read buffer.
 */
#include <jni.h>
#include <lame/lame.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static lame_global_flags *lame;
static int logEnabled;

static void silent(const char *format, va_list ap) {
}

JNIEXPORT void JNICALL Java_com_gartera_chiease_util_LameMp3_lameInit(JNIEnv *env, jclass cls,
        jint inSamplerate, jint inChannel, jint outSamplerate, jint outBitrate, jint quality) {
    if (lame) lame_close(lame);
    lame = lame_init();
    if (!logEnabled) {
        lame_set_errorf(lame, silent);
        lame_set_debugf(lame, silent);
        lame_set_msgf(lame, silent);
    }
    lame_set_in_samplerate(lame, inSamplerate);
    lame_set_num_channels(lame, inChannel);
    lame_set_out_samplerate(lame, outSamplerate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    if (lame_init_params(lame) < 0) {
        lame_close(lame);
        lame = NULL;
    }
}

JNIEXPORT void JNICALL Java_com_gartera_chiease_util_LameMp3_setLogEnabled(JNIEnv *env, jclass cls,
        jboolean enabled) {
    logEnabled = enabled;
}

/* Leaves in at the first sample: after the "data" chunk header of a RIFF file, else at 0. */
static void skipWavHeader(FILE *in) {
    unsigned char h[12];
    if (fread(h, 1, 12, in) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) {
        rewind(in);
        return;
    }
    while (fread(h, 1, 8, in) == 8 && memcmp(h, "data", 4)) {
        long size = h[4] | h[5] << 8 | h[6] << 16 | (long) h[7] << 24;
        fseek(in, size + (size & 1), SEEK_CUR);
    }
}

JNIEXPORT jint JNICALL Java_com_gartera_chiease_util_LameMp3_encodePcm(JNIEnv *env, jclass cls,
        jstring pcmFile, jstring mp3File, jint bufSize) {
    if (!lame) return -1;
    const char *pcmPath = (*env)->GetStringUTFChars(env, pcmFile, NULL);
    const char *mp3Path = (*env)->GetStringUTFChars(env, mp3File, NULL);
    FILE *in = fopen(pcmPath, "rb");
    FILE *out = in ? fopen(mp3Path, "wb") : NULL;
    (*env)->ReleaseStringUTFChars(env, pcmFile, pcmPath);
    (*env)->ReleaseStringUTFChars(env, mp3File, mp3Path);
    if (!out) {
        if (in) fclose(in);
        return -2;
    }
    skipWavHeader(in);
    int channels = lame_get_num_channels(lame);
    int frames = bufSize / (2 * channels);
    if (frames < 1) frames = 1;
    short *pcm = malloc(sizeof(short) * channels * frames);
    int mp3Size = frames + frames / 4 + 7200;
    unsigned char *mp3 = malloc(mp3Size);
    int state = 0;
    size_t n;
    while (state == 0 && (n = fread(pcm, 2 * channels, frames, in)) > 0) {
        int len = channels == 1
                ? lame_encode_buffer(lame, pcm, pcm, n, mp3, mp3Size)
                : lame_encode_buffer_interleaved(lame, pcm, n, mp3, mp3Size);
        if (len < 0 || fwrite(mp3, 1, len, out) != (size_t) len) state = -3;
    }
    if (state == 0) {
        int len = lame_encode_flush(lame, mp3, mp3Size);
        if (len < 0 || fwrite(mp3, 1, len, out) != (size_t) len) state = -3;
    }
    free(pcm);
    free(mp3);
    fclose(in);
    if (fclose(out) != 0 && state == 0) state = -3;
    return state;
}

JNIEXPORT void JNICALL Java_com_gartera_chiease_util_LameMp3_lameClose(JNIEnv *env, jclass cls) {
    if (lame) lame_close(lame);
    lame = NULL;
}
