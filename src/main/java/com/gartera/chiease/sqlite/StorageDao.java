/*
 * Declares insert, lookup by id and full clearing of stored resource records.
 */
package com.gartera.chiease.sqlite;

public interface StorageDao {

    void insert(ResourceRecord data);

    ResourceRecord findById(String id);

    void deleteAll();
}
