/*
 * Declares lookup of a single lexicon entry by its word.
 */
package com.gartera.chiease.sqlite;

public interface LexiconDao {
    Lexicon findByWord(String word);
}
