package com.gartera.chiease.sqlite;

/**
 * Row of the storage table: a downloaded resource, keyed by id, with the remote URL it came from
 * and the local path it was unpacked to.
 */
public class ResourceRecord {
    private String id;
    private String type;
    private String json;
    private String local;
    private String remote;

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getLocal() {
        return local;
    }

    public String getRemote() {
        return remote;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public void setType(String type) {
        this.type = type;
    }
}
