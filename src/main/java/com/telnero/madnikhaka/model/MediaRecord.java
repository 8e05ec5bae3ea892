/*
 * Serializable holder for one media row: id is the local row id, 0 until stored, and mediaId is
 * the server's number. categoryId is the local category row id, as MediaSyncTask sets it. The text
 * fields and episode number mirror the server item, and MediaSyncTask stores the URLs in decoded
 * form.
 */
package com.telnero.madnikhaka.model;

import java.io.Serializable;

public class MediaRecord implements Serializable {

    private int id;
    private int mediaId;
    private int categoryId;
    private String title;
    private String duration;
    private String thumbnailUrl;
    private String videoUrl;
    private String status;
    private int episodeNo;
    private String description;

    /**
     * description is not set here, so it stays null until setDescription; episodeNo stays 0.
     */
    public MediaRecord() {
        id = 0;
        mediaId = 0;
        categoryId = 0;
        title = "";
        duration = "";
        thumbnailUrl = "";
        videoUrl = "";
        status = "";
    }

    public MediaRecord(int id, int mediaId, int catId, String title, String duration,
                       String thumbUrl, String videoUrl, String status,
                       int episodeNo, String description) {
        this.id = id;
        this.mediaId = mediaId;
        this.categoryId = catId;
        this.title = title;
        this.duration = duration;
        this.thumbnailUrl = thumbUrl;
        this.videoUrl = videoUrl;
        this.status = status;
        this.episodeNo = episodeNo;
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setThumbnailUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public void setCategoryId(int catId) {
        this.categoryId = catId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDuration() {
        return duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // episodeNo and description are left out of the text.
        return id + ", " + mediaId + "," + categoryId + ", " + title + ", " + duration +
                ", " + thumbnailUrl + ", " + videoUrl + ", " + status;
    }
}
