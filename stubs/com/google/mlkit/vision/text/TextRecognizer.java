package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Stand-in for ML Kit's TextRecognizer interface, reduced to process: the real engine is Android
 * native code that can't load under Robolectric (TextRecognition supplies the tesseract one).
 */
public interface TextRecognizer {
    Task<Text> process(InputImage image);
}
