/*
 * Drives the home activity under Robolectric, from the first start through search, per-row
 * actions, voice input, the quote card, reminders and navigation to the back-press exit dialog.
 * start() builds and idles the activity, and search() only types into the query box, because
 * filtering follows the text directly. Each assert helper takes the next started intent through
 * nextStarted(), so a test must assert intents in the order its clicks produced them. Copied and
 * shared texts always begin with the app link string and a newline.
 */
package com.eltefen.englishtogermantranslator;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.GlobalUtil.DualAlarmReceiver;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.ui.DualGerDetailActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerFavouritListActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerMainActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineTranslatorActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerScanActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerSentencesActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Assertions run only after idle(), so work the activity queued during setup has had its turn.
     */
    private DualGerMainActivity start() {
        DualGerMainActivity activity = Robolectric.buildActivity(DualGerMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * No submit step is needed: setText alone makes the result list visible.
     */
    private ListView search(Activity activity, String text) {
        ((EditText) activity.findViewById(Ids.searchEditText)).setText(text);
        return activity.findViewById(Ids.searchResultList);
    }

    /**
     * Expected copy and share texts are built from this resource instead of a literal.
     */
    private String link() {
        return app.getString(StringIds.appLink);
    }

    /**
     * Consumes one started intent and checks only its target class, then returns it so callers can
     * inspect its extras.
     */
    private Intent assertOpens(Class<?> screen) {
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Shares are wrapped in a chooser; the real share intent is in EXTRA_INTENT, and its
     * EXTRA_TEXT is the text the user would send.
     */
    private void assertChooser(String text) {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Compares the whole data URI string of a VIEW intent, which is used for store links.
     */
    private void assertView(String uri) {
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
    }

    @Test
    public void firstStartCopiesTheDictionaryAndShowsTheHomeView() {
        DualGerMainActivity activity = start();
        // The dictionary file under the databases path must be non-empty as soon as the first
        // start finishes.
        assertTrue(app.getDatabasePath("gerlang.ttf").length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.homeScroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(Ids.searchResultList).getVisibility());
    }

    @Test
    public void typingListsMatchingWordsAndAnEmptyQueryShowsHomeAgain() {
        DualGerMainActivity activity = start();
        EditText search = activity.findViewById(Ids.searchEditText);
        ListView list = activity.findViewById(Ids.searchResultList);
        // In the bundled dictionary, "ho" matches exactly five rows, and the first row must begin
        // with the typed prefix.
        search.setText("ho");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        DictionaryWord first = (DictionaryWord) list.getAdapter().getItem(0);
        assertTrue(first.english.startsWith("ho"));
        // Clearing empties the box, and the empty query then hides the list and shows the home
        // scroll view again.
        activity.findViewById(Ids.clearButton).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(Ids.homeScroll).getVisibility());
    }

    @Test
    public void resultRowCopiesAndSharesItsWord() {
        ListView list = search(start(), "house");
        // getView with a null convertView inflates a fresh row, so its buttons can be clicked
        // without the list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(Ids.copy_button).performClick();
        // The copy format is the link, a newline and then "english => meaning"; for "house" that
        // gives link + "\nhouse => Haus".
        assertEquals(link() + "\nhouse => Haus", clipboard());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        row.findViewById(Ids.share_button).performClick();
        assertChooser(link() + "\nhouse => Haus");
    }

    @Test
    public void resultRowsSpeakTheirWordsThroughOneEngine() {
        ListView list = search(start(), "ho");
        // Inflating the first row creates the speech engine, and the second row's speak button
        // must reuse that same instance.
        list.getAdapter().getView(0, null, list);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        list.getAdapter().getView(1, null, list).findViewById(Ids.speak_button).performClick();
        assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text is the English word of the clicked row (position 1), not of the row that
        // created the engine.
        assertEquals(((DictionaryWord) list.getAdapter().getItem(1)).english, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void tappingAResultOpensTheOfflineDetail() {
        ListView list = search(start(), "house");
        list.performItemClick(null, 0, 0);
        Intent detail = assertOpens(DualGerDetailActivity.class);
        // The detail intent carries both the serialized word and its English text under
        // "worddemo".
        assertEquals("Haus", ((DictionaryWord) detail.getSerializableExtra("word")).meaning);
        assertEquals("house", detail.getStringExtra("worddemo"));
    }

    @Test
    public void spokenWordBecomesTheQuery() {
        DualGerMainActivity activity = start();
        activity.findViewById(Ids.micButton).performClick();
        Intent speech = nextStarted();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Only the first candidate, "bo", becomes the query and "boat" is ignored; "bo" matches
        // four rows.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("bo", "boat")));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("bo", ((EditText) activity.findViewById(Ids.searchEditText)).getText().toString());
        assertEquals(4, ((ListView) activity.findViewById(Ids.searchResultList)).getAdapter().getCount());
    }

    @Test
    public void quoteComesFromTheAssetAndIsCopiedAndShared() throws Exception {
        DualGerMainActivity activity = start();
        String quote = ((TextView) activity.findViewById(Ids.quoteText)).getText().toString();
        // The quote is shown inside double quotes, so stripping one character from each end must
        // give a line of the asset file; "\"abc\"" becomes "abc".
        assertTrue(quote.startsWith("\"") && quote.endsWith("\""));
        // The asset is read by a relative path from the source tree, so the test needs the module
        // directory as its working directory.
        assertTrue(Files.readAllLines(Paths.get("src/main/assets/random.txt"))
                .contains(quote.substring(1, quote.length() - 1)));
        activity.findViewById(Ids.quoteCopyButton).performClick();
        assertEquals(link() + "\n" + quote, clipboard());
        activity.findViewById(Ids.quoteShareButton).performClick();
        assertChooser(link() + "\n" + quote);
    }

    @Test
    public void startSchedulesBothRemindersWhoseBroadcastIsNotified() {
        start();
        List<ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        Set<String> times = new HashSet<>();
        String message = null;
        // Each alarm must repeat daily. Trigger times are collected as hour:minute without zero
        // padding, so 9:05 would read "9:5".
        for (ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            times.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // The same message is expected on every alarm, so keeping the last one is enough for
            // the checks below.
            message = shadowOf(alarm.operation).getSavedIntent().getStringExtra("message");
        }
        assertEquals(Set.of("11:30", "21:30"), times);
        // The message is made of "english : meaning" pairs joined by " ,\n ". There must be
        // exactly three pairs, and each meaning must match the Hindi column for its English word.
        String[] pairs = message.split(" ,\n ");
        assertEquals(3, pairs.length);
        for (String pair : pairs) {
            String[] parts = pair.split(" : ");
            assertEquals(parts[1], query("SELECT Hindi FROM Dictionary WHERE English = ?", parts[0]));
        }
        // Calling the receiver directly with the alarm's saved intent simulates the alarm firing,
        // and the message must end up as the content text of notification id 1.
        new DualAlarmReceiver().onReceive(app, shadowOf(alarms.get(0).operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(message, shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
    }

    @Test
    public void startSubscribesToThePushTopic() {
        start();
        // The subscription result is reported with a toast, which is the only sign of it checked
        // here.
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraNeedsPermissionAndGalleryOpensTheScanner() {
        DualGerMainActivity activity = start();
        // Without the camera permission, the click shows a toast and opens this package's system
        // details page instead of the scanner.
        activity.findViewById(Ids.cameraText).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Provide Camera"));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        // Once the permission is granted, the same click starts the scanner with "camera" in the
        // "data" extra, and the gallery entry passes "gallery".
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(Ids.cameraText).performClick();
        assertEquals("camera", assertOpens(DualGerScanActivity.class).getStringExtra("data"));
        activity.findViewById(Ids.galleryText).performClick();
        assertEquals("gallery", assertOpens(DualGerScanActivity.class).getStringExtra("data"));
    }

    @Test
    public void sentencesButtonAndTextOpenTheSentences() {
        DualGerMainActivity activity = start();
        activity.findViewById(Ids.sentencesButton).performClick();
        assertOpens(DualGerSentencesActivity.class);
        activity.findViewById(Ids.sentencesText).performClick();
        assertOpens(DualGerSentencesActivity.class);
    }

    @Test
    public void rateAndBottomBarOpenTheirScreens() {
        DualGerMainActivity activity = start();
        activity.findViewById(Ids.rateText).performClick();
        // The rate text uses the market: scheme, unlike the https store link from the exit dialog
        // below.
        assertView("market://details?id=" + app.getPackageName());
        BottomNavigationView nav = activity.findViewById(Ids.bottomNavigation);
        // Setting the selected item in code fires the same listener as a tap, and the action item
        // shares just the link.
        nav.setSelectedItemId(Ids.navOnlineTranslator);
        assertOpens(DualGerOnlineTranslatorActivity.class);
        nav.setSelectedItemId(Ids.navFavourite);
        assertOpens(DualGerFavouritListActivity.class);
        nav.setSelectedItemId(Ids.navAction);
        assertChooser(link());
    }

    /**
     * Returns the newest dialog shown so far, which may come from an earlier press, so callers
     * check its state and not only whether it exists.
     */
    private Dialog pressBack(DualGerMainActivity activity) {
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backClearsTheQueryThenAsksBeforeLeaving() {
        DualGerMainActivity activity = start();
        EditText search = activity.findViewById(Ids.searchEditText);
        search.setText("ho");
        // With a non-empty query, the first back press only clears the text and shows no dialog.
        assertEquals(null, pressBack(activity));
        assertEquals("", search.getText().toString());
        Dialog dialog = pressBack(activity);
        assertTrue(dialog.isShowing());
        // "No" closes the dialog without finishing, and "Rate" closes it and opens the https store
        // page.
        dialog.findViewById(Ids.exitNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog = pressBack(activity);
        dialog.findViewById(Ids.exitRate).performClick();
        assertFalse(dialog.isShowing());
        assertView("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        // Only "Yes" finishes the activity.
        pressBack(activity).findViewById(Ids.exitYes).performClick();
        assertTrue(activity.isFinishing());
    }
}
