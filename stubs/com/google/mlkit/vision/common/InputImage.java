package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for ML Kit's InputImage: the real text recognizer's engine is Android native code that
 * can't load under Robolectric, so this one only copies the image into a temporary file, which
 * TextRecognition hands to Debian's tesseract.
 */
public class InputImage {
    private final File file;

    private InputImage(File file) {
        this.file = file;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("scan", null);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return new InputImage(file);
    }

    public File getFile() {
        return file;
    }
}
