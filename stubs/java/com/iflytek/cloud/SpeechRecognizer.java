package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): dictation. It listens
 * (see AudioSession), saves the recording to asr_audio_path, and gives as one final plain-text
 * result the characters it reads from the sounds (see SpeechAudio); it reads no human speech.
 */
public class SpeechRecognizer {
    private final Session session = new Session();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            // Init reports ErrorCode.SUCCESS on every call and the context goes unused, while the
            // real SDK hands onInit an error code when its engine fails to start.
            recognizer.session.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return session.setParameter(key, value);
    }

    public int startListening(RecognizerListener listener) {
        session.cancel();
        this.listener = listener;
        session.begin();
        // This returns SUCCESS on every call, whereas the real startListening returns a nonzero
        // error code when listening cannot start.
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        session.stop();
    }

    public void cancel() {
        session.cancel();
    }

    public boolean isListening() {
        return session.isActive();
    }

    public boolean destroy() {
        session.cancel();
        return true;
    }

    private class Session extends AudioSession {
        Session() {
            super(SpeechConstant.ASR_AUDIO_PATH);
        }

        @Override
        void onVolume(int volume, byte[] data) {
            listener.onVolumeChanged(volume, data);
        }

        @Override
        void onBegin() {
            listener.onBeginOfSpeech();
        }

        @Override
        void onEnd() {
            listener.onEndOfSpeech();
        }

        @Override
        void onAudio(short[] pcm) {
            StringBuilder text = new StringBuilder();
            for (SpeechAudio.Unit unit : SpeechAudio.decode(pcm)) {
                if (unit.ch != 0) {
                    text.append(unit.ch);
                }
            }
            RecognizerResult result = new RecognizerResult(text.toString());
            main.post(() -> listener.onResult(result, true));
        }

        @Override
        void onFail(int code) {
            listener.onError(new SpeechError(code));
        }
    }
}
