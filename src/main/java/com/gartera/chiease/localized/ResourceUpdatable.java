package com.gartera.chiease.localized;

/**
 * A model whose media paths are relative to where its resources were loaded from (the CDN or an
 * unpacked zip), and which turns them into full URLs once it is loaded.
 */
public interface ResourceUpdatable {
    /**
     * Prefixes each of its media paths with baseUrl.
     */
    void updateResource(String baseUrl);

    /**
     * Prefixes the one field of this object named fieldName with baseUrl.
     */
    void updateFieldResource(String fieldName, String baseUrl);
}
