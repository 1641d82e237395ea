package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): one result text.
 */
public class EvaluatorResult {
    private final String text;

    public EvaluatorResult(String text) {
        this.text = text;
    }

    public String getResultString() {
        return text;
    }
}
