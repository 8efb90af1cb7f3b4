package com.eltefen.englishtogermantranslator;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.ui.DualGerMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    private DualGerMainActivity start() {
        DualGerMainActivity activity = Robolectric.buildActivity(DualGerMainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void firstStartCopiesTheDictionaryAndShowsTheHomeView() {
        DualGerMainActivity activity = start();
        assertTrue(app.getDatabasePath("gerlang.ttf").length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.homeScroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(Ids.searchResultList).getVisibility());
    }

    @Test
    public void typingListsMatchingWordsAndAnEmptyQueryShowsHomeAgain() {
        DualGerMainActivity activity = start();
        EditText search = activity.findViewById(Ids.searchEditText);
        ListView list = activity.findViewById(Ids.searchResultList);
        search.setText("ho");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        DictionaryWord first = (DictionaryWord) list.getAdapter().getItem(0);
        assertTrue(first.english.startsWith("ho"));
        activity.findViewById(Ids.clearButton).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(Ids.homeScroll).getVisibility());
    }
}
