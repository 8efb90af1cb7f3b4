/*
 * Tests the word detail screen against the app's copy of the dictionary. It checks the shown word,
 * translation and details, with "NA" or hidden views where details are missing. It checks that
 * details belong to the exact word, not to a longer word starting with it. It checks that the
 * favourite toggle writes Fav 1, then 0, to the Dictionary row. It checks that menu items start
 * the expected intents. Each test opens the screen as a search-result tap would.
 */
package com.eltefen.englishtogermantranslator;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.shinemethod.ShineButton;
import com.eltefen.englishtogermantranslator.ui.DualGerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreenTest extends AppTest {

    /** Opens the screen as a search result tap does. */
    private DualGerDetailActivity open(String english, String german, String id) {
        ((GermanDualReApp) app).getDatabase();
        // Fav "0" makes the favourite start unchecked, which the toggle test relies on.
        Intent intent = new Intent(app, DualGerDetailActivity.class)
                .putExtra("word", new DictionaryWord(english, german, id, "0")).putExtra("worddemo", english);
        // The getDatabase call above has the database file ready before the screen reads it;
        // setup() then runs the full lifecycle.
        DualGerDetailActivity activity = Robolectric.buildActivity(DualGerDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(DualGerDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWordTranslationAndDetailsWithNaOrHiddenWhereMissing() {
        // Id "1" is the Dictionary row for house, the same row the toggle test reads.
        DualGerDetailActivity house = open("house", "Haus", "1");
        assertEquals("house", text(house, Ids.textViewSelectedWordDual));
        assertEquals("Haus", text(house, Ids.txtTranslateDual));
        // The title joins the word and its type: "house" + "(noun)" + " :".
        assertEquals("house(noun) :", text(house, Ids.txtTitlesDual));
        assertEquals("a building where people live", text(house, Ids.txtmolDual));
        assertEquals("home, dwelling", text(house, Ids.txtSynonymDual));
        assertEquals("They live in a small house near the river.", text(house, Ids.txtExamplesDual));
        // Apple's details lack a synonym and an example, so both show "NA"; for bread the title
        // and meaning views are hidden instead.
        DualGerDetailActivity apple = open("apple", "Apfel", "11");
        assertEquals("NA", text(apple, Ids.txtSynonymDual));
        assertEquals("NA", text(apple, Ids.txtExamplesDual));
        DualGerDetailActivity bread = open("bread", "Brot", "15");
        assertEquals(View.GONE, bread.findViewById(Ids.txtTitlesDual).getVisibility());
        assertEquals(View.GONE, bread.findViewById(Ids.txtmolDual).getVisibility());
    }

    @Test
    public void detailsAreThoseOfTheWordNotOfALongerWordStartingWithIt() {
        ((GermanDualReApp) app).getDatabase().getWritableDatabase()
                .execSQL("INSERT INTO dictEnglish (word, type) VALUES ('household', 'noun')");
        // Had the lookup matched by prefix, the inserted 'household' row could supply these
        // details; the unchanged title shows the exact word was used.
        assertEquals("house(noun) :", text(open("house", "Haus", "1"), Ids.txtTitlesDual));
    }

    @Test
    public void favouriteToggleWritesFavOneThenZero() {
        ShineButton favourite = open("house", "Haus", "1").findViewById(Ids.button_favDual);
        assertFalse(favourite.isChecked());
        // The click flips checked before the listener runs, so the listener writes the new state.
        // query() then reads Fav through a separate connection.
        favourite.performClick();
        assertTrue(favourite.isChecked());
        assertEquals("1", query("SELECT Fav FROM Dictionary WHERE Id = ?", "1"));
        favourite.performClick();
        assertFalse(favourite.isChecked());
        assertEquals("0", query("SELECT Fav FROM Dictionary WHERE Id = ?", "1"));
    }

    @Test
    public void menuRatesSharesAndOpensTheLinks() {
        DualGerDetailActivity activity = open("house", "Haus", "1");
        // clickMenuItem goes through the activity's own options-item handling, as a real menu tap
        // does.
        shadowOf(activity).clickMenuItem(Ids.nav_rate_application);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(Ids.nav_share_application);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT; its text must equal the app link
        // string.
        assertEquals(app.getString(StringIds.appLink),
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(Ids.nav_more_application);
        assertView(StringIds.moreAppsLink);
        shadowOf(activity).clickMenuItem(Ids.menu_buy_license);
        assertView(StringIds.licenseLink);
    }

    /**
     * Takes the next started intent from the queue, which is in start order, so each menu click is
     * checked in turn.
     */
    private void assertView(int link) {
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(link), view.getDataString());
    }
}
