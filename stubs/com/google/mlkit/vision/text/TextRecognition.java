package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for ML Kit's TextRecognition: the real on-device engine is Android native code that
 * can't load under Robolectric, so the client hands the image on to Debian's tesseract command
 * (German and English) and completes the task from a background thread.
 */
public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return image -> {
            TaskCompletionSource<Text> result = new TaskCompletionSource<>();
            new Thread(() -> {
                try {
                    Process process = new ProcessBuilder("tesseract", image.getFile().getPath(), "stdout", "-l", "deu+eng")
                            .redirectError(ProcessBuilder.Redirect.DISCARD)
                            .start();
                    String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                    if (process.waitFor() != 0) {
                        throw new IOException("tesseract exited with " + process.exitValue());
                    }
                    result.setResult(new Text(text));
                } catch (IOException | InterruptedException e) {
                    result.setException(e);
                }
            }).start();
            return result.getTask();
        };
    }
}
