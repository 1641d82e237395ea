package com.iflytek.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): one sentence of a result and its words.
 */
public class Sentence implements Serializable {
    public ArrayList<Word> words = new ArrayList<>();
}
