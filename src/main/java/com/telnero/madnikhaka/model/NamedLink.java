package com.telnero.madnikhaka.model;

import java.io.Serializable;

/**
 * A titled entry with an id, a description and an icon resource id. It has no setters, so its
 * fields stay as constructed.
 */
public class NamedLink implements Serializable {

    private int id;
    private String title;
    private String description;
    private int icon;

    /**
     * Defaults: id and icon are 0, and title and description are empty.
     */
    public NamedLink() {
        id = 0;
        title = "";
        description = "";
        icon = 0;
    }

    public NamedLink(int id, String title, String description, int icon) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return id + ", " + title + ", " + description + ", " + icon;
    }
}
