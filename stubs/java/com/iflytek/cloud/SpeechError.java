/*
 * Maps known codes to fixed English messages and others to a generic one; getPlainDescription
 * optionally appends the code.
 */
package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): an error by its code.
 */
public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code) {
        super(describe(code));
        this.code = code;
    }

    private static String describe(int code) {
        switch (code) {
            case AudioSession.ERROR_NO_SPEECH:
                return "No speech was heard";
            case AudioSession.ERROR_AUDIO_RECORD:
                return "The microphone could not be opened";
            case 11201:
                return "The engine is not ready";
            case SpeechSynthesizer.ERROR_EMPTY_TEXT:
                return "The text is empty";
            case SpeechSynthesizer.ERROR_FILE:
                return "The audio file could not be written";
            default:
                return "Speech error";
        }
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(" + code + ")" : getMessage();
    }
}
