package com.pelberen.saymanlikmudur.myapplication;

/**
 * One video: its YouTube id, title, description and thumbnail address, and for saved videos the
 * local row key (sql_id) as text.
 */
public class VideoItem {
    private String id;
    private String title;
    private String description;
    private String thumbnailURL;
    /**
     * Search results from YoutubeConnector leave this null. Only rows read back from the database
     * carry a key.
     */
    private String sql_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getSql_id() {
        return sql_id;
    }

    public void setSql_id(String sql_id) {
        this.sql_id = sql_id;
    }

    // MainActivity's list shows each saved video by its title.
    @Override
    public String toString() {
        return title;
    }
}
