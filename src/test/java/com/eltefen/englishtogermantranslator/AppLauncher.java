/*
 * Runs as a Robolectric test but works as a launcher. It starts TranslationStubServer and points
 * both translator endpoints at it, then brings the main screen through its full lifecycle. It
 * prints every visible, non-empty text in the view tree and saves a PNG of the window. Native
 * graphics mode makes drawing yield real pixels for that image. Nothing is asserted, so only an
 * exception marks a failed run.
 */
package com.eltefen.englishtogermantranslator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.GlobalUtil.AppConstants;
import com.eltefen.englishtogermantranslator.ui.DualGerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import translationstub.TranslationStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part only. Starts the main screen under Robolectric with the
 * translation stand-in as the app's endpoints, prints the texts it shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TranslationStubServer server = TranslationStubServer.start();
        // AppConstants fields are mutable statics, set here before the activity is built so any
        // request it makes goes to the local server.
        AppConstants.myMemoryEndpoint = server.url();
        // Keeps the default endpoint's /api/v1.5/tr.json path, only on the server's base url.
        AppConstants.yandexEndpoint = server.url() + "/api/v1.5/tr.json";
        // A device has an ANDROID_ID, which the main screen reads; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        // setup() runs create, start and resume and makes the window visible. Idling the looper
        // then finishes posted work before the views are read.
        DualGerMainActivity activity = Robolectric.buildActivity(DualGerMainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Sized to the decor view after layout; Bitmap.createBitmap throws when either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE skips its whole
     * subtree, and a TextView prints only when its text is non-empty.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
