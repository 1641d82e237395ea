package com.gartera.chiease.localized;

import java.util.ArrayList;

/**
 * A list of loaded resources (the data.json of a lesson zip holds a JSON array of them).
 */
public class ResourceList<T extends ResourceUpdatable> extends ArrayList<T> implements ResourceUpdatable {

    @Override
    public void updateResource(String baseUrl) {
        for (T item : this) {
            item.updateResource(baseUrl);
        }
    }

    @Override
    public void updateFieldResource(String fieldName, String baseUrl) {
        for (T item : this) {
            item.updateFieldResource(fieldName, baseUrl);
        }
    }
}
