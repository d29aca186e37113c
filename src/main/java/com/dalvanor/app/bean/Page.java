/*
 * Holds one site page as five strings. Slug, content and description can only be set, so code
 * reading a Page back gets just its url and name; nothing is checked, and an unset field stays
 * null.
 */
package com.dalvanor.app.bean;

/**
 * One page of the site, as listed by HomeFragment.
 */
public class Page {
    private String slug;
    private String url;
    private String content;
    private String name;
    private String description;

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
