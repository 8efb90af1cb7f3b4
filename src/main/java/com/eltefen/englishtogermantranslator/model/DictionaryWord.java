package com.eltefen.englishtogermantranslator.model;

import java.io.Serializable;

/**
 * One row of the Dictionary table: English, Hindi (which holds the German meaning), Id and Fav.
 */
public class DictionaryWord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String english;
    public String meaning;
    public String id;
    public String fav;

    public DictionaryWord(String english, String meaning, String id) {
        this(english, meaning, id, null);
    }

    public DictionaryWord(String english, String meaning, String id, String fav) {
        this.english = english;
        this.meaning = meaning;
        this.id = id;
        this.fav = fav;
    }
}
