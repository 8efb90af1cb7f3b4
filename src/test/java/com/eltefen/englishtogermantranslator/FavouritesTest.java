/*
 * Seeds the app database with two words, one through updateFavourite and one through addFavourite,
 * and then builds the favourites list. It checks that both rows appear in the order they were
 * written. Tapping each row opens a different detail screen: the first opens the offline detail,
 * whose favourite button starts checked, and the second opens the online detail.
 */
package com.eltefen.englishtogermantranslator;

import android.content.Intent;
import android.widget.ListView;

import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.shinemethod.ShineButton;
import com.eltefen.englishtogermantranslator.ui.DualGerDetailActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerFavouritListActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FavouritesTest extends AppTest {

    @Test
    public void listsFavouritesAndOpensTheOfflineOrOnlineDetail() {
        DatabaseHelper db = ((GermanDualReApp) app).getDatabase();
        db.updateFavourite(new DictionaryWord("house", "Haus", "1", "1"));
        db.addFavourite(new DictionaryWord("good night", "gute Nacht", null, "2"));
        // The activity is built only after both writes, so its first load sees both rows; idle()
        // runs before the adapter is read.
        DualGerFavouritListActivity activity = Robolectric.buildActivity(DualGerFavouritListActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(Ids.lst_favourites_dual);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("house", ((DictionaryWord) list.getAdapter().getItem(0)).english);
        assertEquals("good night", ((DictionaryWord) list.getAdapter().getItem(1)).english);

        // A null view is passed, so the click handler gets only the position and id.
        list.performItemClick(null, 0, 0);
        Intent offline = nextStarted();
        assertEquals(DualGerDetailActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("house", offline.getStringExtra("worddemo"));
        // The captured intent is replayed into a real detail activity, which shows that its extras
        // alone are enough to mark the word as a favourite.
        ShineButton favourite = Robolectric.buildActivity(DualGerDetailActivity.class, offline).setup().get()
                .findViewById(Ids.button_favDual);
        assertTrue(favourite.isChecked());

        // The row added with a null id goes to the online screen, and its Serializable "word"
        // extra has to carry the German meaning.
        list.performItemClick(null, 1, 1);
        Intent online = nextStarted();
        assertEquals(DualGerOnlineDetailActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("gute Nacht", online.getSerializableExtra("word", DictionaryWord.class).meaning);
    }
}
