/*
 * Checks the sentences screen, which first lists categories and, after a category tap, lists that
 * category's sentences with a search box. start() builds and idles the activity and stores its
 * list in a field shared by row() and the tests. row() inflates a fresh view for a position and
 * returns one of its texts. Back goes from sentences to categories, then finishes the screen.
 */
package com.eltefen.englishtogermantranslator;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.model.SentenceEntry;
import com.eltefen.englishtogermantranslator.ui.DualGerSentencesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SentencesTest extends AppTest {
    private ListView list;

    private DualGerSentencesActivity start() {
        ((GermanDualReApp) app).getDatabase();
        DualGerSentencesActivity activity = Robolectric.buildActivity(DualGerSentencesActivity.class).setup().get();
        idle();
        list = activity.findViewById(Ids.lst_sentences_dual);
        return activity;
    }

    private String row(int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void categoryListsSentencesWhichTheSearchFiltersAndBackReturns() throws InterruptedException {
        DualGerSentencesActivity activity = start();
        EditText search = activity.findViewById(Ids.edt_search_sentence_dual);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("Travel", row(1, Ids.category_text));

        // Position 1, "Travel", holds five sentences, and opening a category makes the search box
        // visible.
        list.performItemClick(null, 1, 1);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("Wo bin ich?", row(0, Ids.word_text));
        assertEquals("Where am I?", row(0, Ids.meaning_text));

        // Filtering ignores case, since "BIN" keeps the two sentences that contain "bin". It is
        // not applied at once, so the count is polled.
        search.setText("BIN");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Ich bin müde.", ((SentenceEntry) list.getAdapter().getItem(1)).sentence);

        // The first back press returns to the three categories and hides search; the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, search.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sentenceRowCopiesLinkSentenceAndMeaning() {
        start();
        list.performItemClick(null, 1, 1);
        // A copied sentence has the form link, newline, "sentence => meaning".
        list.getAdapter().getView(0, null, list).findViewById(Ids.copy_button).performClick();
        assertEquals(app.getString(StringIds.appLink) + "\nWo bin ich? => Where am I?", clipboard());
    }

    @Test
    public void sentenceRowsSpeakGermanThroughOneEngine() {
        start();
        list.performItemClick(null, 1, 1);
        // Inflating row 0 creates the engine, and row 1's speak button must reuse it. After a
        // successful init the engine is German, and the sentence from row 1 is what gets spoken.
        list.getAdapter().getView(0, null, list);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        list.getAdapter().getView(1, null, list).findViewById(Ids.speak_button).performClick();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        assertEquals(((SentenceEntry) list.getAdapter().getItem(1)).sentence, shadowOf(tts).getLastSpokenText());
    }
}
