/*
 * Serializable holder for a category row: id is the local row id and categoryId is the server's
 * number, alongside a name, a status string and a show order. id has no setter, so only the
 * five-argument constructor sets it; MediaSyncTask treats an id above 0 as a stored row.
 */
package com.telnero.madnikhaka.model;

import java.io.Serializable;

public class Category implements Serializable {

    private int id;
    private int categoryId;
    private String name;
    private String status;
    private int showOrder;

    public Category() {
        id = 0;
        categoryId = 0;
        name = "";
        status = "";
        showOrder = 0;
    }

    public Category(int id, int catId, String catName, String catStatus, int catOrder) {
        this.id = id;
        this.categoryId = catId;
        this.name = catName;
        this.status = catStatus;
        this.showOrder = catOrder;
    }

    public int getId() {
        return id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int getShowOrder() {
        return showOrder;
    }

    @Override
    public String toString() {
        // showOrder is left out of the text.
        return id + ", " + categoryId + ", " + name + ", " + status;
    }
}
