/*
 * A category with id, name, slug and orderBy, all strings with setters, each null until it is set;
 * CategoryAdapter shows only the name.
 */
package com.landaren.particlewithmusic.model;

public class Category {
    private String id;
    private String name;
    private String slug;
    private String orderBy;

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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
