package com.iflytek.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): one word of a sentence and its syllables.
 */
public class Word implements Serializable {
    public ArrayList<Syll> sylls = new ArrayList<>();
}
