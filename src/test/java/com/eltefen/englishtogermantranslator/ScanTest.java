/*
 * Checks that the scanner reads text from a gallery pick and from a camera photo and then hands it
 * to the online translator. scan() builds the scanner with a source extra and checks the picker
 * intent it starts. It then writes the bundled hallo.png to the picked file and delivers the
 * result. Last, it waits for the translator intent, whose "snapTranslate" extra must contain the
 * recognised text.
 */
package com.eltefen.englishtogermantranslator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltefen.englishtogermantranslator.GlobalUtil.AppConstants;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineTranslatorActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import translationstub.TranslationStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTest {

    /** FileProvider keeps its roots in a static map, which holds the previous test's cache dir. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The field is static, so get(null) reads it; the lookup depends on the library's private
        // field name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Scans hallo.png as the picker's answer and returns the intent that opens the translator. */
    private Intent scan(String source, String action, Uri output, File image, Intent data) throws Exception {
        Activity scan = Robolectric.buildActivity(DualGerScanActivity.class,
                new Intent(app, DualGerScanActivity.class).putExtra("data", source)).setup().get();
        // The camera picker must name the FileProvider URI as EXTRA_OUTPUT, and the gallery picker
        // passes none.
        Intent picker = nextStarted();
        assertEquals(action, picker.getAction());
        assertEquals(output, picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The image is written after the picker starts and before its result arrives, which is
        // when a real picker would write it.
        try (InputStream png = getClass().getResourceAsStream("/hallo.png")) {
            Files.copy(png, image.toPath());
        }
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, data);
        // A one-element array lets the lambda keep the polled intent, because captured locals must
        // be effectively final.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(DualGerOnlineTranslatorActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("snapTranslate").contains("Hallo Welt"));
        return opened[0];
    }

    @Test
    public void galleryImageIsReadAndTranslated() throws Exception {
        File image = new File(app.getCacheDir(), "picked.png");
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", image);
        // The gallery result carries the content URI as its data; the camera result carries null
        // because the photo is already at the output URI.
        Intent opened = scan("gallery", Intent.ACTION_GET_CONTENT, null, image, new Intent().setData(uri));
        TranslationStubServer server = TranslationStubServer.start();
        String defaultEndpoint = AppConstants.myMemoryEndpoint;
        AppConstants.myMemoryEndpoint = server.url();
        try {
            // The opened intent is replayed into a translator pointed at the stub. The finally
            // block restores the endpoint and stops the server even if the wait fails.
            Activity translator = Robolectric.buildActivity(DualGerOnlineTranslatorActivity.class, opened).setup().get();
            TextView output = translator.findViewById(Ids.outputText);
            waitFor(() -> output.getText().toString().equals("hello world"));
        } finally {
            AppConstants.myMemoryEndpoint = defaultEndpoint;
            server.stop();
        }
    }

    @Test
    public void cameraPhotoIsRead() throws Exception {
        File photo = new File(app.getCacheDir(), "scan.jpg");
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", photo);
        scan("camera", MediaStore.ACTION_IMAGE_CAPTURE, uri, photo, null);
    }
}
