/*
 * Collects playback URLs from the RTMP, HLS and FLV maps into one ordered list on first use, then
 * hands them out one at a time. The list puts RTMP first, then HLS, then FLV. A rotating index
 * moves to the next entry on request and wraps to the start.
 */
package com.gartera.chiease.data.interact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class StreamUrls implements Serializable {
    private Map<String,String> RTMP, HLS, FLV;
    /**
     * -1 means no URL has been handed out yet.
     */
    private int index=-1;
    private ArrayList<String> urls;

    /**
     * Keys are added in a fixed order: 720p, 1080p, 480p, 540p, 360p, source. Missing keys are
     * skipped, and other keys are ignored.
     */
    private void getSuitableUrl(Map<String, String> map) {
        if(map==null || map.isEmpty())return ;
        if (map.containsKey("720p"))urls.add(map.get("720p"));
        if (map.containsKey("1080p"))urls.add(map.get("1080p"));
        if (map.containsKey("480p"))urls.add(map.get("480p"));
        if (map.containsKey("540p"))urls.add(map.get("540p"));
        if (map.containsKey("360p"))urls.add(map.get("360p"));
        if (map.containsKey("source"))urls.add(map.get("source"));
    }

    public String getSuitableUrl() {return getSuitableUrl(true);}

    public String getSuitableUrl(boolean roatate) {
        // The list is built lazily on the first call. Calling init again rebuilds it and resets
        // the position.
        if (urls == null)init();
        if (roatate){
            // With urls [a,b,c], rotating calls return a, b, c and then a again, starting from
            // index -1.
            index++;
            if(index>=urls.size())index=0;
        }else if(index<0)index=0;

        // An empty list yields null even after the index was set to 0.
        return urls.isEmpty()?null:urls.get(index);
    }

    public void init(){
        urls=new ArrayList<>();
        getSuitableUrl(RTMP);
        getSuitableUrl(HLS);
        getSuitableUrl(FLV);
        index=-1;
    }
}
