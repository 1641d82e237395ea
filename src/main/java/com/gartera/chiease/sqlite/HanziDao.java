/*
 * Declares lookup of a single hanzi row by its name.
 */
package com.gartera.chiease.sqlite;

public interface HanziDao {
    Hanzi findByName(String name);
}
