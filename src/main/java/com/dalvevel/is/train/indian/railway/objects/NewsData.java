/*
 * Plain holder for one news post, filled through setters. NewsListMainAdapter reads the title,
 * date and thumbnail for each row and passes the whole object on to NewsDetailActivity.
 */
package com.dalvevel.is.train.indian.railway.objects;

/**
 * One news post; thumbnail is a single space when the post has none.
 */
public class NewsData {

    private String id;
    private String type;
    private String slug;
    private String url;
    private String status;
    /**
     * May contain HTML, since the list shows it through Html.fromHtml.
     */
    private String title;
    private String title_plain;
    private String content;
    private String excerpt;
    /**
     * Shown in the list exactly as stored, with no date parsing.
     */
    private String date;
    /**
     * The list calls trim() on this value, so it must not be null. A blank value shows the default
     * image.
     */
    private String thumbnail;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_plain(String title_plain) {
        this.title_plain = title_plain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
