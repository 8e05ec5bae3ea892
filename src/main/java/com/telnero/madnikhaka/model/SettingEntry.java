/*
 * Holds the settings row as a serializable bean with an id, a version number and the first-time
 * marker, each read and written through plain getters and setters that check nothing.
 */
package com.telnero.madnikhaka.model;

import java.io.Serializable;

/**
 * The settings row. firstTimeRead is "first_time_yes" until the first sync from the server has
 * run, then "first_time_no".
 */
public class SettingEntry implements Serializable {

    private int id;
    private int version;
    private String firstTimeRead;

    /**
     * Starts with id and version at zero and an empty marker; MainActivityTest instead builds the
     * row with id 1, version 9 and the first-time marker.
     */
    public SettingEntry() {
        id = 0;
        version = 0;
        firstTimeRead = "";
    }

    public SettingEntry(int id, int version, String firstTimeRead) {
        this.id = id;
        this.version = version;
        this.firstTimeRead = firstTimeRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFirstTimeRead() {
        return firstTimeRead;
    }

    public void setFirstTimeRead(String firstTimeRead) {
        this.firstTimeRead = firstTimeRead;
    }
}
