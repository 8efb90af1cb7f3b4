/*
 * Swaps one ListView between two modes: the categories, and the sentences of a chosen category.
 * sentenceAdapter works as the mode flag, null for categories and set for sentences. The search
 * watcher and back handling both test it. showCategories and showSentences each replace the
 * adapter, the click listener and the search box's visibility together. Any switch of mode has to
 * go through them to keep those three in step.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.adapter.CategoryAdapter;
import com.eltefen.englishtogermantranslator.adapter.WordSearchAdapter;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.WordKeyEntry;

/**
 * Sentence book: lists the categories, and a tapped category lists its sentences, which the search
 * box filters. Back from the sentences shows the categories again.
 */
public class DualGerSentencesActivity extends AppCompatActivity {
    ListView sentencesList;
    EditText searchEditText;
    Toolbar toolbar;
    ActivityInitializer helper;
    DatabaseHelper db;
    /**
     * Set while a category's sentences are shown, null while the categories are.
     */
    WordSearchAdapter sentenceAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is turned on only from API 35 (Vanilla Ice Cream). ActivityInitializer then
        // pads the content by the system bar insets, after setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            androidx.activity.EdgeToEdge.enable(this);
        }
        setContentView(LayoutIds.activity_dual_ger_sentences);
        helper=new ActivityInitializer(this);
        helper.initialize();

        sentencesList = findViewById(Ids.lst_sentences_dual);
        searchEditText = findViewById(Ids.edt_search_sentence_dual);
        // Its own DatabaseHelper on the application context, apart from the one GermanDualReApp
        // keeps; it supplies both the categories and the sentences.
        db = new DatabaseHelper(this.getApplicationContext());
        setUpToolbar();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher stays attached in both modes. While categories show there is no
                // adapter, so typing filters nothing; the filter itself runs asynchronously.
                if (sentenceAdapter != null) sentenceAdapter.getFilter().filter(s);
            }
        });
        showCategories();
    }

    private void setUpToolbar() {
        toolbar = findViewById(Ids.act_tool_bar);
        setSupportActionBar(toolbar);

        // Title left empty because the toolbar's own TextView shows "Sentences".
        getSupportActionBar().setTitle("");

        TextView tv = toolbar.findViewById(Ids.toolbar_title);
        tv.setText("Sentences");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routed through onBackPressed so the up arrow leaves the sentence list first,
                // just like the back key.
                onBackPressed();
            }
        });
    }

    private void showCategories() {
        // Clears the flag first, so from here on the watcher and back handling treat the screen as
        // the category list.
        sentenceAdapter = null;
        searchEditText.setVisibility(View.GONE);
        // Each call reads the categories afresh into a new CategoryAdapter, so going back
        // re-queries the database.
        sentencesList.setAdapter(new CategoryAdapter(db.getWordKeys(), this.getApplicationContext()));
        sentencesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is a WordKeyEntry, and its category string picks the sentences to load.
                WordKeyEntry entry = (WordKeyEntry) parent.getItemAtPosition(position);
                showSentences(entry.getCategory());
            }
        });
    }

    private void showSentences(String category) {
        // The adapter's filter later narrows this query result by the search text.
        sentenceAdapter = new WordSearchAdapter(db.getSentences(category), this.getApplicationContext());
        sentencesList.setAdapter(sentenceAdapter);
        // Sentence rows take no taps; removing the listener keeps the category one, which casts
        // rows to WordKeyEntry, off sentence rows.
        sentencesList.setOnItemClickListener(null);
        searchEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The query is cleared while the sentence adapter is still set, since clearing it filters.
        if (sentenceAdapter != null) {
            // With the query empty, the next category also opens with a blank search box.
            searchEditText.setText("");
            showCategories();
        } else {
            // In category mode, back leaves the screen as usual.
            super.onBackPressed();
        }
    }
}
