package com.iflytek.ise.result.entity;

import java.io.Serializable;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): one phone of a syllable; dp_message 0 when read right.
 */
public class Phone implements Serializable {
    public int dp_message;
    public String rec_node_type;

    public boolean isPaper() {
        return "paper".equals(rec_node_type);
    }
}
