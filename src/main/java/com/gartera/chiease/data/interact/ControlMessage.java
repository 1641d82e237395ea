/*
 * Parses a JSON control payload into a ControlMessage carrying userId, data and description. The
 * payload can be the object itself, or it can be wrapped as a string under a "message" key. The
 * string constants give control names that callers can compare against. Any parse failure yields
 * null rather than an exception.
 */
package com.gartera.chiease.data.interact;

import com.common.lib.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class ControlMessage implements Serializable {
    public final static String APPLY_SPEAK="apply_speak",MIC_ENABLE="mic_enable",CAMERA_ENABLE="camera_enable",INTERACTION_MODE="interaction_mode",ALL_MUTE="mute";
    /**
     * Gson fills these by matching JSON keys to field names exactly.
     */
    String userId,data,description;

    public static ControlMessage fromData(String s){
        try{
            Logger.debug("TIM",s);
            Gson gson=new Gson();
            JsonObject jsonObject=gson.fromJson(s,JsonObject.class);
            // A wrapped payload such as {"message":"{\"userId\":\"a\"}"} is unwrapped and parsed a
            // second time, giving userId "a".
            if(jsonObject.has("message"))return gson.fromJson(jsonObject.get("message").getAsString(),ControlMessage.class);
            return gson.fromJson(jsonObject,ControlMessage.class);
        }catch(Exception e){}
        // Reached when any step throws, including input that is not JSON or a non-string "message"
        // value, so callers must handle null.
        return null;
    }
    public static ControlMessage fromData(byte[] bs){
        // Bytes are decoded with the platform default charset.
        return fromData(new String(bs));
    }

    public String getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOn(){
        // Only a description of exactly "1" counts as on, so null or "0" gives false.
        return "1".equals(description);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
