package com.eltefen.englishtogermantranslator.model;

/**
 * One row of the WordKey table, a sentence category.
 */
public class WordKeyEntry {
    private String category;

    public WordKeyEntry(String id, String category, String meaning) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
