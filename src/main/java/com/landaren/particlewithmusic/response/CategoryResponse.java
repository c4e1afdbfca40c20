/*
 * Read-only holder of a reply's status text and category list; no setters exist, so only
 * reflective deserialization fills the fields.
 */
package com.landaren.particlewithmusic.response;

import com.landaren.particlewithmusic.model.Category;

import java.util.List;

public class CategoryResponse {
    private String status;
    private List<Category> categories;

    public String getStatus() {
        return status;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
