/*
 * Runs the online translator and online detail screens against a local stub HTTP server by
 * pointing the static endpoint fields of AppConstants at it. The server starts once per class. A
 * second server is started and stopped at once, so its URL gives a dead endpoint for the error
 * paths. Because those fields are static and shared, translator() must set them before the
 * activity is built, and restoreDefaults() puts them back after every test. Results are read by
 * polling the output view until the "Please Wait.." placeholder changes.
 */
package com.eltefen.englishtogermantranslator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.GlobalUtil.AppConstants;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineDetailActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineTranslatorActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Locale;

import translationstub.TranslationStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineTranslatorTest extends AppTest {
    /**
     * The production values are captured when the class loads, before any test overwrites them.
     */
    private static final String[] DEFAULTS =
            {AppConstants.myMemoryEndpoint, AppConstants.yandexEndpoint, AppConstants.translateParam};
    private static TranslationStubServer server;
    private static String myMemory, yandex, dead;

    @BeforeClass
    public static void startServer() throws IOException {
        TranslationStubServer stopped = TranslationStubServer.start();
        dead = stopped.url();
        stopped.stop();
        server = TranslationStubServer.start();
        myMemory = server.url();
        // Yandex requests go to a fixed path on the same stub, while MyMemory uses the bare base
        // URL.
        yandex = server.url() + "/api/v1.5/tr.json";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void restoreDefaults() {
        AppConstants.myMemoryEndpoint = DEFAULTS[0];
        AppConstants.yandexEndpoint = DEFAULTS[1];
        AppConstants.translateParam = DEFAULTS[2];
    }

    /**
     * A non-null headTranslation is sent as the "headtranslation" extra, so the screen translates
     * on start without a button press.
     */
    private Activity translator(String myMemoryEndpoint, String yandexEndpoint, String headTranslation) {
        AppConstants.myMemoryEndpoint = myMemoryEndpoint;
        AppConstants.yandexEndpoint = yandexEndpoint;
        Intent intent = new Intent(app, DualGerOnlineTranslatorActivity.class)
                .putExtra("headtranslation", headTranslation);
        Activity activity = Robolectric.buildActivity(DualGerOnlineTranslatorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String output(Activity activity) throws InterruptedException {
        TextView output = activity.findViewById(Ids.outputText);
        // The translation finishes off the test thread, so the text is polled until it leaves the
        // placeholder.
        waitFor(() -> !output.getText().toString().equals("Please Wait.."));
        return output.getText().toString();
    }

    private static String translate(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(Ids.inputText)).setText(text);
        activity.findViewById(Ids.translateButton).performClick();
        return output(activity);
    }

    @Test
    public void translateShowsTheTranslationAndSaveStoresIt() throws InterruptedException {
        Activity activity = translator(myMemory, yandex, null);
        assertEquals("I am tired", translate(activity, "Ich bin müde"));
        // With input and a result on screen, the favourite layout stores the pair with Fav "2" and
        // the translation in the Hindi column.
        activity.findViewById(Ids.favouriteLayout).performClick();
        assertEquals("I am tired",
                query("SELECT Hindi FROM Dictionary WHERE English = ? AND Fav = ?", "Ich bin müde", "2"));
        String rows = query("SELECT count(*) FROM Dictionary");
        ((EditText) activity.findViewById(Ids.inputText)).setText("");
        activity.findViewById(Ids.favouriteLayout).performClick();
        assertEquals(rows, query("SELECT count(*) FROM Dictionary"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void headTranslationGoesThroughMyMemoryAndOverLongTextThroughYandex() throws InterruptedException {
        // A short head text is translated through MyMemory even with Yandex dead. Fifty repeats of
        // "Hallo Welt " make 550 characters, long enough for the Yandex route.
        assertEquals("I am tired", output(translator(myMemory, dead, "Ich bin müde")));
        assertEquals("hello world ".repeat(50), output(translator(myMemory, yandex, "Hallo Welt ".repeat(50))));
    }

    @Test
    public void failedCallsEndInTheirErrorTexts() throws InterruptedException {
        // With both endpoints dead, the head translation shows "Network Error" and a button press
        // shows "Server Error". With live endpoints and an empty translateParam, the result is
        // "NetworkError" without a space.
        Activity activity = translator(dead, dead, "Hallo");
        assertEquals("Network Error", output(activity));
        assertEquals("Server Error", translate(activity, "Hallo"));
        AppConstants.translateParam = "";
        assertEquals("NetworkError", translate(translator(myMemory, yandex, null), "Hallo"));
    }

    @Test
    public void speechIsGermanAndClosingReleasesIt() {
        ActivityController<DualGerOnlineTranslatorActivity> controller =
                Robolectric.buildActivity(DualGerOnlineTranslatorActivity.class).setup();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Firing the init callback with SUCCESS is what makes the screen set the German locale.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        // Destroying the activity must shut the engine down.
        controller.destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void offlineHeadTranslationToastsInstead() {
        // A null active network makes the screen report offline with a toast, and the head text
        // stays untranslated in the input box.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = translator(myMemory, yandex, "Hallo");
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Hallo", ((TextView) activity.findViewById(Ids.inputText)).getText().toString());
    }

    @Test
    public void menuShowsAboutAndOpensItsPages() {
        Activity activity = translator(myMemory, yandex, null);
        // "About" shows a dialog with the version text, and the other two items open URLs taken
        // from string resources.
        shadowOf(activity).clickMenuItem(Ids.about);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Version 1.0", message.getText().toString());
        shadowOf(activity).clickMenuItem(Ids.privacyPolicy);
        assertEquals(app.getString(StringIds.privacyPolicyLink), nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(Ids.moreApps);
        assertEquals(app.getString(StringIds.moreAppsLink), nextStarted().getDataString());
    }

    private Activity detail(DictionaryWord word) {
        Intent intent = new Intent(app, DualGerOnlineDetailActivity.class).putExtra("word", word);
        Activity activity = Robolectric.buildActivity(DualGerOnlineDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void onlineDetailShowsTheWordAndItsToggleWritesFav() {
        ((GermanDualReApp) app).getDatabase().addFavourite(new DictionaryWord("gute Nacht", "good night", null, "2"));
        // The row is inserted first so that its real Id can travel in the word and the toggle
        // updates that row.
        String id = query("SELECT Id FROM Dictionary WHERE English = ?", "gute Nacht");
        Activity activity = detail(new DictionaryWord("gute Nacht", "good night", id, "2"));
        assertEquals("gute Nacht", ((TextView) activity.findViewById(Ids.wordText)).getText().toString());
        assertEquals("good night", ((TextView) activity.findViewById(Ids.meaningText)).getText().toString());
        CompoundButton toggle = activity.findViewById(Ids.favouriteButton);
        // The toggle starts checked for this word; one click writes Fav "0" and a second writes
        // "2" back.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("0", query("SELECT Fav FROM Dictionary WHERE Id = ?", id));
        toggle.performClick();
        assertEquals("2", query("SELECT Fav FROM Dictionary WHERE Id = ?", id));
        // On a freshly built detail whose word text is empty, pressing speak shows the "Speech is
        // Not Ready Yet" toast.
        detail(new DictionaryWord("", "good night", id, "2")).findViewById(Ids.speakButton).performClick();
        assertEquals("Speech is Not Ready Yet", ShadowToast.getTextOfLatestToast());
    }
}
