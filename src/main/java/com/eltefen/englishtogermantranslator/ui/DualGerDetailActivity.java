/*
 * Shows one dictionary entry on a detail screen and lets the user favourite, share, copy or hear
 * it. onCreate reads a serialized DictionaryWord ("word") and a lookup string ("worddemo") from
 * the launching intent before setUpViews runs, since the view setup depends on both. setUpViews
 * opens the bundled database through DatabaseHelper and fills title, meaning, synonyms and
 * examples from the WordDetail found by the lookup string. It then fills the headword and
 * translation from the DictionaryWord, which the button handlers also read directly.
 * Text-to-speech is created in setUpViews, configured in onInit and released in onDestroy together
 * with the database.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.Menus;
import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActionHelper;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.GlobalUtil.ClipboardHelper;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.model.WordDetail;
import com.eltefen.englishtogermantranslator.shinemethod.ShineButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.Locale;

public class DualGerDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextView wordView;

    TextView meaningView, synonymView, titleView, exampleView;



    FloatingActionButton speakButton,copyButton,shareButton;
    DictionaryWord wordEntry;
    Toolbar toolbar;
    ShineButton favouriteButton;
    DatabaseHelper database;
    /**
     * Created in setUpViews with this activity as its init listener; it can speak only after
     * onInit has set a language.
     */
    private TextToSpeech tts;
    TextView translationView;
    ActivityInitializer helper;
    /**
     * Lookup key for getWordDetail, taken from the "worddemo" extra; it is null when the launching
     * intent did not supply that extra.
     */
    String demoWord;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            androidx.activity.EdgeToEdge.enable(this);
        }
        setContentView(LayoutIds.activity_dual_ger_detail);
        helper=new ActivityInitializer(this);
        helper.initialize();

        // "word" must be a DictionaryWord. setUpViews reads its english, meaning and fav
        // fields without a null check, so starting this screen without it fails there.
        wordEntry = (DictionaryWord) getIntent().getSerializableExtra("word");
        demoWord = getIntent().getStringExtra("worddemo");

        setUpToolbar();
        setUpViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menus.menu_main, menu);


        return true;
    }



    private void setUpViews() {
        tts = new TextToSpeech(this, this);


        database = new DatabaseHelper(this.getApplicationContext());
        try{
            database.prepareDatabase();

            // openDatabase is called inside the log argument, so this line both opens the database
            // and logs the result; deleting it as mere logging would also drop that open call.
            Log.d("db", "=>"+database.openDatabase());

        }catch(IOException ioError){
            ioError.printStackTrace();
        }

        meaningView= findViewById(Ids.txtmolDual);
        titleView= findViewById(Ids.txtTitlesDual);

        synonymView= findViewById(Ids.txtSynonymDual);
        exampleView= findViewById(Ids.txtExamplesDual);



        // String concatenation turns a null demoWord into the literal key "null", so the lookup
        // always receives a non-null string.
        WordDetail wd=database.getWordDetail(""+demoWord);
        // s is used only as a test value: for word "Haus" and type "noun" it reads "Haus(noun)",
        // while both fields null give "null(null)".
        String s=wd.getWord()+"("+wd.getWordType()+")";
        String s1=""+wd.getSynonyms();
        String s2=""+wd.getExamples();
        Log.e("getword......",""+wd.getWord());


        // When word and word type are both null, the title and meaning views are hidden instead of
        // showing "null(null)"; a single null field still shows, e.g. "Haus(null) :".
        if(s.equalsIgnoreCase("null(null)")){
            titleView.setVisibility(View.GONE);
            meaningView.setVisibility(View.GONE);
        }
        else{
            titleView.setText(wd.getWord()+"("+wd.getWordType()+") :");
            meaningView.setText(wd.getMeaning());
        }
        // Concatenating with "" turned a null synonyms value into the text "null", which is shown
        // as "NA"; the examples check below works the same way.
        if(s1.equalsIgnoreCase("null")){
            synonymView.setText("NA");
        }
        else{
            synonymView.setText(""+wd.getSynonyms());
        }

        Log.e("synonm....",""+wd.getSynonyms());

        if(s2.equalsIgnoreCase("null")){
            exampleView.setText("NA");
        }
        else{
            exampleView.setText(wd.getExamples());
        }

        Log.e("word1",""+wd.getWord());






        favouriteButton = findViewById(Ids.button_favDual);
        wordView = findViewById(Ids.textViewSelectedWordDual);
        wordView.setText(wordEntry.english);
        speakButton = findViewById(Ids.button_Speakdual);
        copyButton = findViewById(Ids.button_copy_clipdual);
        shareButton = findViewById(Ids.button_share_textdual);

        translationView = findViewById(Ids.txtTranslateDual);

        favouriteButton.init(this);
        // isEmpty guards against a null or empty fav before equals is called; only "1" pre-checks
        // the button and reveals the translation view, otherwise both keep their layout state.
        if(!TextUtils.isEmpty(wordEntry.fav) && wordEntry.fav.equals("1")){
            favouriteButton.setChecked(true);
            translationView.setVisibility(View.VISIBLE);
        }

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh helper is created on each click rather than reusing the database field.
                DatabaseHelper db = new DatabaseHelper(DualGerDetailActivity.this);
                DictionaryWord updatedWord = null;
                // The stored flag becomes "1" when the button reads as checked and "0" otherwise.
                // wordEntry itself is not modified, so its fav field keeps the value from
                // the intent.
                if(favouriteButton.isChecked()) {
                    updatedWord = new DictionaryWord(wordEntry.english, wordEntry.meaning, wordEntry.id, "1");
                } else {
                    updatedWord = new DictionaryWord(wordEntry.english, wordEntry.meaning, wordEntry.id, "0");
                }
                db.updateFavourite(updatedWord);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app link from resources is both the share subject and the first line of the
                // text, followed by a line such as "house => Haus".
                Uri i =  Uri.parse(getString(StringIds.appLink));
                String s=i+"\n"+wordEntry.english+" => "+wordEntry.meaning;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, i);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, s);
                startActivity(Intent.createChooser(sharingIntent, "Share To.."));
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                // Builds the same text as the share action, the link and then "english =>
                // meaning", and puts it on the clipboard.
                Uri i =  Uri.parse(getString(StringIds.appLink));

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(i);
                stringBuilder.append("\n");
                stringBuilder.append(wordEntry.english);
                stringBuilder.append(" => ");
                stringBuilder.append(wordEntry.meaning);
                ClipboardHelper.copyToClipboard(getApplicationContext(), stringBuilder.toString());
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                speakWord();

            }
        });

        String[] wordArr = wordEntry.meaning.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), LayoutIds.single_word_switcher_view, wordArr);

        // The translation view shows the whole meaning string, commas included.
        translationView.setText(wordEntry.meaning);

    }

    /**
     * The action bar title is blanked, and the navigation icon routes through onBackPressed just
     * like the back key.
     */
    private void setUpToolbar() {
        toolbar = findViewById(Ids.act_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the word; the
     * language is the one set in onInit.
     */
    private void speakWord(){
        tts.speak(wordEntry.english, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // stop ends any current utterance before shutdown frees the engine; the null check covers
        // an activity destroyed before setUpViews created the engine.
        if(tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Closes the helper and the database that setUpViews opened.
        if(database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Only a successful init with US English available enables the speak button; missing data,
        // an unsupported language or a failed init are just logged.
        if(status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                speakButton.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
    /**
     * Each id is tested in its own if, so the matching ActionHelper action runs and the item is
     * then still passed to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        ActionHelper helper=new ActionHelper(this);
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        //noinspection SimplifiableIfStatement
        if (id == Ids.nav_rate_application) {
            helper.rateApp();
        }
        if (id == Ids.nav_share_application) {
            helper.shareApp();
        }
        if (id == Ids.nav_more_application) {
            helper.moreApps();
        }
        if (id == Ids.menu_buy_license) {
            helper.buyLicense();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
