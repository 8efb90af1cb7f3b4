package com.eltefen.englishtogermantranslator.model;

import java.io.Serializable;

/**
 * One row of the Dictionary table (English, Hindi, Id, Fav). Callers read each column under
 * several names, so every name is a public field that the constructor sets from that column.
 */
public class DictionaryWord implements Serializable {
    private static final long serialVersionUID = 1L;

    // English
    public String english, word;
    // Hindi (holds the German meaning)
    public String hindi, meaning, translation;
    // Id
    public String id, description, details;
    // Fav
    public String fav, favourite, status;

    public DictionaryWord(String english, String hindi, String id) {
        this(english, hindi, id, null);
    }

    public DictionaryWord(String english, String hindi, String id, String fav) {
        this.english = english;
        this.word = english;
        this.hindi = hindi;
        this.meaning = hindi;
        this.translation = hindi;
        this.id = id;
        this.description = id;
        this.details = id;
        this.fav = fav;
        this.favourite = fav;
        this.status = fav;
    }
}
