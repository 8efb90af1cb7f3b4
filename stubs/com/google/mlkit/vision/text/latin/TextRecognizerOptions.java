package com.google.mlkit.vision.text.latin;

/**
 * Stand-in for ML Kit's Latin-script recognizer options: the real engine is Android native code
 * that can't load under Robolectric, and the tesseract stand-in takes no options.
 */
public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
