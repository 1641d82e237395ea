package com.iflytek.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): one syllable: its text, its frames (10 ms each), how it was read
 * (dp_message 0 read, 16 left out, 32 extra) and whether it belongs to the text ("paper") or is a
 * pause ("sil").
 */
public class Syll implements Serializable {
    public String content;
    public int beg_pos, end_pos, dp_message;
    public String rec_node_type;
    public ArrayList<Phone> phones = new ArrayList<>();

    public boolean isRedundant() {
        return dp_message == 32;
    }

    public boolean isPaper() {
        return "paper".equals(rec_node_type);
    }
}
