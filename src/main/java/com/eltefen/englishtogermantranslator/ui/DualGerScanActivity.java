/*
 * Gets an image, reads its text and passes that text on, with no layout of its own. The camera
 * writes a photo into a cache file, or the user picks an image. ML Kit's Latin text recognizer
 * then runs on it. The text goes to DualGerOnlineTranslatorActivity as "snapTranslate". The picker
 * starts from onCreate and the image returns in onActivityResult. Every outcome calls finish(): a
 * missing app, a cancel, an unreadable image, no text, a failure and success.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.eltefen.englishtogermantranslator.GlobalUtil.ToastHelper;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo ("data" = "camera") or picks an image ("data" = "gallery"), reads its text, and
 * opens the online translator with that text as "snapTranslate". Has no layout of its own.
 */
public class DualGerScanActivity extends AppCompatActivity {
    /**
     * These codes tell the two pickers apart in onActivityResult. Only the camera code is checked
     * there; any other code is read as a gallery result.
     */
    private final int cameraRequestCode = 101;
    private final int galleryRequestCode = 102;
    /**
     * Content Uri of cache/scan.jpg, where the camera app writes the photo.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on every create, recreated screens too, because a recreated screen's
        // onActivityResult still needs it for the camera photo. The authority has to match a
        // FileProvider declared as package name + ".fileprovider".
        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(getCacheDir(), "scan.jpg"));
        // A recreated screen is still waiting for the picker's result, so it asks only once.
        if (savedInstanceState != null) {
            return;
        }
        // Any other "data" value opens the gallery, including a missing extra, which the
        // constant-first equals handles without a null check.
        if ("camera".equals(getIntent().getStringExtra("data"))) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The write grant lets the camera app write the photo into this provider Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pickImage(intent, cameraRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            pickImage(intent, galleryRequestCode);
        }
    }

    /**
     * startActivityForResult throws when no app handles the intent. The user then gets a toast and
     * the screen closes instead of sitting empty.
     */
    private void pickImage(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(this, "No app found for this");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The camera leaves its photo at photoUri and returns no Uri of its own; a picked image's
        // Uri arrives in the result intent.
        Uri imageUri = requestCode == cameraRequestCode ? photoUri : data.getData();
        InputImage image;
        try {
            image = InputImage.fromFilePath(this, imageUri);
        } catch (IOException e) {
            ToastHelper.show(this, "Could not read the image");
            finish();
            return;
        }
        // Recognition is asynchronous: the listeners run after onActivityResult has returned, and
        // each ends the screen itself.
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener(text -> {
                    if (text.getText().isEmpty()) {
                        ToastHelper.show(this, "No text found");
                    } else {
                        startActivity(new Intent(this, DualGerOnlineTranslatorActivity.class)
                                .putExtra("snapTranslate", text.getText()));
                    }
                    finish();
                })
                .addOnFailureListener(e -> {
                    ToastHelper.show(this, "Text recognition failed");
                    finish();
                });
    }
}
