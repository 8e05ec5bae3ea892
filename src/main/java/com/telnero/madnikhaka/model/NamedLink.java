package com.telnero.madnikhaka.model;

import java.io.Serializable;

/**
 * A titled url with an id and an order value. It has no setters, so its fields stay as
 * constructed.
 */
public class NamedLink implements Serializable {

    private int id;
    private String title;
    private String url;
    private int order;

    /**
     * Defaults: id and order are 0, and title and url are empty.
     */
    public NamedLink() {
        id = 0;
        title = "";
        url = "";
        order = 0;
    }

    public NamedLink(int id, String title, String url, int order) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return id + ", " + title + ", " + url + ", " + order;
    }
}
