package com.google.mlkit.vision.text;

/**
 * Stand-in for ML Kit's Text result: the real recognizer's engine is Android native code that
 * can't load under Robolectric, so this holds only the whole text that tesseract read.
 */
public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
