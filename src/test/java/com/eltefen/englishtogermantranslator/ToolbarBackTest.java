/*
 * Checks that each toolbar screen shows a back icon with a "Back" caption to its right, and the
 * screen title further right when a title is given. It also checks that tapping the icon finishes
 * the screen. assertBack() scans the toolbar's direct children for the ImageButton and the
 * TextView reading "Back", then compares their laid-out edges before clicking the icon.
 */
package com.eltefen.englishtogermantranslator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.ui.DualGerDetailActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerFavouritListActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineDetailActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerOnlineTranslatorActivity;
import com.eltefen.englishtogermantranslator.ui.DualGerSentencesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ToolbarBackTest extends AppTest {

    /** The caption "Back" sits between the back square and the title, and the square leaves the screen. */
    private void assertBack(Class<? extends Activity> screen, Intent intent, int toolbarId, int titleId, String title) {
        ((GermanDualReApp) app).getDatabase();
        // setClass aims the given intent at the screen under test and keeps its extras.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        Toolbar toolbar = activity.findViewById(toolbarId);
        View square = null, caption = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // If several children match, the last one wins; a missing caption fails with a
            // NullPointerException instead of an assertion message.
            if (child instanceof ImageButton) square = child;
            if (child instanceof TextView && "Back".contentEquals(((TextView) child).getText())) caption = child;
        }
        // Checking left against right means the views do not overlap, and isShown also requires
        // every ancestor to be visible.
        assertTrue(caption.isShown() && caption.getLeft() >= square.getRight());
        // A null title skips the title check, which the offline detail uses with a title id of 0.
        if (title != null) {
            TextView titleView = toolbar.findViewById(titleId);
            assertEquals(title, titleView.getText().toString());
            assertTrue(titleView.isShown() && titleView.getLeft() >= caption.getRight());
        }
        square.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyToolbarShowsBackBesideTheSquareWhichLeavesTheScreen() {
        // The offline detail needs both the word and the "worddemo" extra, while the online detail
        // needs only the word.
        DictionaryWord house = new DictionaryWord("house", "Haus", "1", "0");
        assertBack(DualGerDetailActivity.class, new Intent().putExtra("word", house).putExtra("worddemo", "house"),
                Ids.act_tool_bar, 0, null);
        assertBack(DualGerFavouritListActivity.class, new Intent(), Ids.act_tool_bar, Ids.toolbar_title, "Favourite List");
        assertBack(DualGerSentencesActivity.class, new Intent(), Ids.act_tool_bar, Ids.toolbar_title, "Sentences");
        assertBack(DualGerOnlineTranslatorActivity.class, new Intent(), Ids.toolbar, Ids.toolbarTitle,
                "Online Translator");
        assertBack(DualGerOnlineDetailActivity.class, new Intent().putExtra("word", house), Ids.toolbar,
                Ids.toolbarTitle, "Save Online Translator");
    }
}
