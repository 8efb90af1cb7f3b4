/*
 * Holds one word's dictEnglish details, filled through setters and read through getters. Getter
 * and setter names differ in places: setType pairs with getWordType, setSynonym with getSynonyms,
 * and setExample with getExamples. Antonym and similar have setters only, so they cannot be read
 * back through this class.
 */
package com.eltefen.englishtogermantranslator.model;

/**
 * The dictEnglish details of one English word. Fields left unset stay null.
 */
public class WordDetail {
    private String word;
    private String type;
    private String synonym;
    private String antonym;
    private String example;
    private String meaning;
    private String similar;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSynonyms() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public void setAntonym(String antonym) {
        this.antonym = antonym;
    }

    public String getExamples() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }
}
