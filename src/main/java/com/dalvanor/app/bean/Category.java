/*
 * Holds one category as five strings, each with a getter and a setter; nothing is checked or
 * converted, so a field the JSON lacks stays null.
 */
package com.dalvanor.app.bean;

/**
 * One category of the site, as listed by CategoryFragment.
 */
public class Category {
    private String id;
    private String name;
    private String description;
    /**
     * The post count is kept as text, so code that needs a number must parse it itself.
     */
    private String count;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
