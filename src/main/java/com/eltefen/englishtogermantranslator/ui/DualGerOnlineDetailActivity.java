/*
 * Shows a dictionary word received in the "word" extra and lets the user favourite, share, copy or
 * hear it. onCreate reads the extra before setupButtons, because every button handler reads the
 * word field. The text-to-speech engine is created in setupButtons, set to German in onInit once
 * ready, and released in onDestroy. The favourite toggle stores status "2" or "0" for the word's
 * id, and the main screen's search sends words with status "2" to this screen.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.GlobalUtil.ClipboardHelper;
import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.shinemethod.ShineButton;

import java.util.Locale;

public class DualGerOnlineDetailActivity extends AppCompatActivity
        implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    TextView wordText, meaningText;
    ActivityInitializer helper;
    FrameLayout adLayout;
    DictionaryWord word;
    ImageView copyButton, shareButton, speakButton;
    ShineButton favouriteButton;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) EdgeToEdge.enable(this);
        setContentView(LayoutIds.activityOnlineDetail);
        helper = new ActivityInitializer(this);
        helper.initialize();
        wordText = findViewById(Ids.wordText);
        meaningText = findViewById(Ids.meaningText);
        adLayout = findViewById(Ids.adLayout);

        setupToolbar();
        // The extra must hold a serialized word; the fields read on the next lines and in every
        // button handler come from it.
        word = (DictionaryWord) getIntent().getSerializableExtra("word");
        wordText.setText(word.english);
        meaningText.setText(word.meaning);
        setupButtons();
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before setupButtons created the engine; stop
        // and shutdown release it.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech uses German, the language of the translator's input that was saved here,
            // whatever the device locale. The speak button is enabled only once that language is
            // available.
            int result = tts.setLanguage(Locale.GERMAN);
            // With missing data or no German support the speak button keeps the enabled state the
            // layout gave it.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                speakButton.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void setupButtons() {
        // This activity is the init listener; onInit arrives later and uses speakButton, which is
        // assigned just below.
        tts = new TextToSpeech(this, this);

        speakButton = findViewById(Ids.speakButton);
        copyButton = findViewById(Ids.copyButton);
        shareButton = findViewById(Ids.shareButton);
        favouriteButton = findViewById(Ids.favouriteButton);
        // A stored status of "2" marks the word as a favourite, so the toggle starts checked.
        if (!TextUtils.isEmpty(word.fav)
                && word.fav.equals("2")) {
            favouriteButton.setChecked(true);
        }


        // Save the word with status "2" when checked, "0" otherwise
        favouriteButton.setOnClickListener(view -> {
            // Builds a copy of the word with the same id and the new status and hands it to the
            // database update.
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            DictionaryWord w = favouriteButton.isChecked() ?
                    new DictionaryWord(word.english, word.meaning, word.id, "2") :
                    new DictionaryWord(word.english, word.meaning, word.id, "0");

            dbHelper.updateFavourite(w);

        });


        // Share word and meaning together with the app link
        shareButton.setOnClickListener(v -> {
            Uri uri = Uri.parse(getString(StringIds.appLink));

            StringBuilder msg = new StringBuilder();
            // The shared text reads like "Haus\n => house\n" followed by the app link and a
            // newline.
            msg.append(word.english).append("\n");
            msg.append(" => ").append(word.meaning);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "@AllDictionaryApp");
            share.putExtra(Intent.EXTRA_TEXT, msg.toString() + "\n" + uri.toString() + "\n");
            startActivity(Intent.createChooser(share, "Share To.."));

        });


        //copy word and meaning to the clipboard
        copyButton.setOnClickListener(view -> {

            StringBuilder copy = new StringBuilder();
            // Clipboard text is "word => meaning", a newline, then the app link.
            copy.append(word.english).append(" => ").append(word.meaning);
            Uri uri = Uri.parse(getString(StringIds.appLink));
            copy.append("\n").append(uri.toString());
            ClipboardHelper.copyToClipboard(getApplicationContext(), copy.toString());
        });


        //onclick speak word
        speakButton.setOnClickListener(view -> {
            speakWord();
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(Ids.toolbarTitle);
        toolbarTitle.setText("Save Online Translator");
        // The toolbar's navigation icon behaves like the back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void speakWord() {
        // QUEUE_FLUSH drops any utterance still playing; the toast is shown only when the word has
        // no English text.
        if (!TextUtils.isEmpty(word.english)) {
            tts.speak(word.english, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            Toast.makeText(this, "Speech is Not Ready Yet", Toast.LENGTH_SHORT).show();
        }
    }

}
