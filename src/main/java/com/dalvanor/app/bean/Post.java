/*
 * Carries seven string fields of one post from the site to the lists and the post screen; image
 * can be set but not read back. The post screen saves a Post to Paper under its name, so saved
 * posts are told apart by name alone.
 */
package com.dalvanor.app.bean;

/**
 * One post of the site; saved posts are written and read back whole by Paper.
 */
public class Post {
    private String id;
    private String name;
    /**
     * The tests store the post's date here, such as 2015-03-04 17:05:00.
     */
    private String description;
    private String url;
    private String content;
    private String category;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
