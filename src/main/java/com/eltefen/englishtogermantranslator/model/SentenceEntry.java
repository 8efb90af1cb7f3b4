package com.eltefen.englishtogermantranslator.model;

/**
 * One row of the Sentense2 table: a German sentence and its English meaning.
 */
public class SentenceEntry {
    public String sentence;
    public String meaning;

    public SentenceEntry(String id, String category, String sentence, String meaning) {
        this.sentence = sentence;
        this.meaning = meaning;
    }

    public String getSentence() {
        return sentence;
    }

    public String getMeaning() {
        return meaning;
    }
}
