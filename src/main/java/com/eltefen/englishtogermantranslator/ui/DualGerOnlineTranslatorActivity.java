/*
 * Screen that takes German text (typed, passed in through the starting intent, or dictated) and
 * shows an English translation fetched over the network. It can also read the input aloud, share
 * the input and result as plain text, or save the pair as a favourite. Translation runs as a chain
 * of Retrofit callbacks: a request to AppConstants.myMemoryEndpoint, then its retry, and, on a
 * length-limit reply, a request to yandexEndpoint that is sent once more through translateServer
 * if it fails. Every step writes its status or result into outputText, which the share and
 * favourite handlers read back later.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.GermanDualReApp;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActionHelper;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.GlobalUtil.AppConstants;
import com.eltefen.englishtogermantranslator.GlobalUtil.NetworkUtil;
import com.eltefen.englishtogermantranslator.GlobalUtil.ToastHelper;
import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.Menus;
import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.webservice.TranslationApi;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements TextToSpeech.OnInitListener so that onInit receives the outcome of the speech engine
 * started in onCreate.
 */
public class DualGerOnlineTranslatorActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    ActivityInitializer initializer;
    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only the recognizer's
     * reply is handled there.
     */
    private final int speechRequestCode = 100;
    /**
     * Stays null if the constructor in onCreate throws, which is why speakText and onDestroy check
     * it before use.
     */
    private TextToSpeech textToSpeech;
    /**
     * Intent extras read in onCreate. Each non-empty one is put into the input field and
     * translated at once.
     */
    String headTranslation, snapTranslate;
    /**
     * The application object, cast in onCreate. The favourite handler gets its database from it.
     */
    GermanDualReApp app;
    /**
     * Base URL shared by translateOnline and translateServer. Both send the same request to it.
     */
    String yandexEndpoint = AppConstants.yandexEndpoint;
    String googleEndpoint = "https://translate.googleapis.com";
    EditText inputText;
    Button translateButton;
    /**
     * Replaced by each showProgressDialog call. The favourite handler dismisses whichever dialog
     * was created last.
     */
    ProgressDialog progressDialog;
    LinearLayout favouriteLayout;
    FloatingActionButton speakButton, shareFab, secondShareFab, voiceInputButton;
    /**
     * Shows status messages ("Please Wait..", error texts) as well as translations. The share and
     * favourite handlers use whatever text it holds at that moment.
     */
    TextView outputText;
    FrameLayout adContainer;
    Toolbar toolbar;
    int requestCount = 0;

    /**
     * Needs setContentView to have run first, because it looks up the toolbar and its title view.
     * The action bar title is blanked so that only the custom title TextView shows text.
     */
    private void setupToolbar() {
        toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView mTitle = toolbar.findViewById(Ids.toolbarTitle);
        mTitle.setText("Online Translator");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Speaks the input field, not the translation, using the German voice chosen in onInit.
     * QUEUE_FLUSH cuts off any speech still playing, and nothing happens when the input is empty
     * or the engine was never created.
     */
    private void speakText() {
        String text = inputText.getText().toString();
        if (textToSpeech != null && !TextUtils.isEmpty(text)) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Second attempt, reached only when translateMyMemory fails. It sends the identical request,
     * but its own failure ends the chain with "Network Error" instead of retrying again.
     */
    public void translateMyMemoryFallback(String text) {
        outputText.setText("Please Wait..");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(AppConstants.myMemoryEndpoint)
                .build();
        TranslationApi apiService = restAdapter.create(TranslationApi.class);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The callback is untyped, so the result object is cast back to a Response and its
                // body is read as text before parsing.
                String res = NetworkUtil.readResponse((Response) o);
                Log.e("res", "=>" + res);
                JSONObject jsonObject;
                String translation;
                try {
                    jsonObject = new JSONObject(res);
                    // Expects a reply shaped like {"responseData":{"translatedText":...}}. A
                    // missing key throws JSONException and leads to "Network Error".
                    jsonObject = jsonObject.getJSONObject("responseData");
                    translation = jsonObject.getString("translatedText");

                    // A length-limit reply comes back as a successful response with the message in
                    // place of a translation. It is therefore found by substring match, and the
                    // text is resent through translateOnline.
                    if (translation.contains("QUERY LENGTH LIMIT EXCEDEED")) {
                        translateOnline(text, true);
                    } else {
                        outputText.setText(translation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    outputText.setText("Network Error");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                outputText.setText("Network Error");
            }
        };
        // Language pair "de|en": German source, English target.
        apiService.translateMyMemory(text, "de|en", callback);
    }

    /**
     * First step for text arriving through the intent. Example: with the network down, this
     * request fails, translateMyMemoryFallback sends a second one, that also fails, and the output
     * shows "Network Error" after two requests.
     */
    public void translateMyMemory(String text) {
        outputText.setText("Please Wait..");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(AppConstants.myMemoryEndpoint)
                .build();
        TranslationApi apiService = restAdapter.create(TranslationApi.class);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                String res = NetworkUtil.readResponse((Response) o);
                Log.e("res", "=>" + res);
                JSONObject jsonObject;
                String translation;
                try {
                    jsonObject = new JSONObject(res);
                    jsonObject = jsonObject.getJSONObject("responseData");
                    translation = jsonObject.getString("translatedText");
                    if (translation.contains("QUERY LENGTH LIMIT EXCEDEED")) {
                        translateOnline(text, true);
                    } else {
                        outputText.setText(translation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    outputText.setText("Network Error");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                translateMyMemoryFallback(text);
            }
        };
        apiService.translateMyMemory(text, "de|en", callback);
    }

    /**
     * Runs only as translateOnline's failure step, with the same endpoint, parameters and "de-en"
     * pair. Its failure shows "Server Error" and nothing is retried after that.
     */
    private void translateServer(String text, boolean internet) {
        outputText.setText("Please Wait..");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(yandexEndpoint)
                .build();
        TranslationApi apiService = restAdapter.create(TranslationApi.class);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                String res = NetworkUtil.readResponse((Response) o);
                Log.i("res", "=>" + res);

                try {
                    JSONObject jsonObject = new JSONObject(res);

                    // Success requires the "code" field to read "200". optString returns an empty
                    // string when the field is absent, so such a reply shows "NetworkError".
                    if (jsonObject.optString("code").equals("200")) {
                        // Uses only the first element of the "text" array. An empty array makes
                        // get(0) throw JSONException, which shows "NetworkError".
                        String translationdt = jsonObject.optJSONArray("text").get(0).toString();
                        outputText.setText(translationdt);
                    } else {
                        outputText.setText("NetworkError");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    outputText.setText("NetworkError");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                outputText.setText("Server Error");
            }
        };

        // AppConstants.translateParam fills both of the first two arguments.
        apiService.translateTextToTrans(AppConstants.translateParam, AppConstants.translateParam, text,
                "de-en", callback);
    }

    /**
     * Recognition uses the device's default locale, not German. The spoken result comes back
     * through onActivityResult under speechRequestCode.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault());

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(StringIds.speechPrompt));
        try {
            startActivityForResult(
                    intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(StringIds.speechNotSupported),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Has to run after every view field is assigned in onCreate, because each listener is attached
     * to one of those fields.
     */
    private void setupClickListeners() {
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the intent path in onCreate, this skips the connectivity check and the
                // myMemory steps, and starts the chain at translateOnline.
                translateOnline(inputText.getText().toString(), true);
            }
        });
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens before the empty check and is dismissed after it, whether or
                // not the word was saved.
                showProgressDialog();
                DatabaseHelper db = app.getDatabase();
                String phrase = inputText.getText().toString();
                String translation = outputText.getText().toString();
                if (!TextUtils.isEmpty(phrase) && !TextUtils.isEmpty(translation)) {
                    // Stores the phrase, the translation, the current time in milliseconds as a
                    // string, and the fixed value "2".
                    DictionaryWord lastWord = new DictionaryWord(phrase, translation,
                            "" + new Date().getTime(), "2");
                    db.addFavourite(lastWord);
                    Toast.makeText(getApplicationContext(), "Add Favourite Successfully", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakText();
            }
        });
        // Shares "input => output", then the app link and a newline. Example: input "Hallo" and
        // output "Hello" give "Hallo => Hello", followed by the link, through a chooser titled
        // "Share To..".
        shareFab.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                String input = inputText.getText().toString();
                String output = outputText.getText().toString();
                String appLink = getString(StringIds.appLink);
                Uri appUri = Uri.parse(appLink);
                String shareBody = input + " => " + output;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "@DualDictionary");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + appUri.toString() + "\n");
                startActivity(Intent.createChooser(sendIntent, "Share To.."));
            }
        });
        // Builds the same share intent as shareFab, so both buttons send identical text.
        secondShareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = inputText.getText().toString();
                String output = outputText.getText().toString();
                String appLink = getString(StringIds.appLink);
                Uri appUri = Uri.parse(appLink);
                String shareBody = input + " => " + output;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "@DualDictionary");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + appUri.toString() + "\n");
                startActivity(Intent.createChooser(sendIntent, "Share To.."));
            }
        });

        voiceInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start voice input
                startVoiceInput();
            }
        });
    }

    /**
     * Creates a new dialog on each call. It can't be closed by touching outside it, so the caller
     * has to dismiss it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("please Wait");
        progressDialog.show();
    }

    /**
     * Reached from the translate button and from a length-limit reply in either myMemory step.
     * internet is only passed on to translateServer.
     */
    public void translateOnline(final String text, final boolean internet) {
        outputText.setText("Please Wait..");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(yandexEndpoint)
                .build();
        TranslationApi apiService = restAdapter.create(TranslationApi.class);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                String res = NetworkUtil.readResponse((Response) o);
                Log.e("res", "=>" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.optString("code").equals("200")) {
                        String translationdt = jsonObject.optJSONArray("text").get(0).toString();
                        outputText.setText(translationdt);
                    } else {
                        outputText.setText("NetworkError");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    outputText.setText("NetworkError");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The first failure goes to translateServer, so a failing network causes two
                // requests to the same endpoint before "Server Error" appears.
                translateServer(text, internet);
            }
        };
        apiService.translateTextToTrans(AppConstants.translateParam, AppConstants.translateParam, text,
                "de-en", callback);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies for other request codes are ignored. A cancelled or empty reply leaves the input
        // unchanged.
        if (requestCode == speechRequestCode) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);


                // Takes the first candidate, which the recognizer lists as its best match, and
                // moves the cursor to the end of the text.
                String spokenText = result.get(0);
                inputText.setText(spokenText);
                inputText.setSelection(inputText.getText().length());
            }
        }
    }

    /**
     * Both the toolbar's navigation click and the home menu item come here.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge layout is turned on only from the VANILLA_ICE_CREAM API level onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        // Must come before the initializer and every findViewById call, since those need the
        // inflated layout.
        setContentView(LayoutIds.activityOnlineTranslator);
        initializer = new ActivityInitializer(this);
        initializer.initialize();

        app = (GermanDualReApp) getApplicationContext();
        try {
            // The engine starts asynchronously, and onInit runs later on the main thread. By then
            // speakButton has been assigned below, so onInit can enable it.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        headTranslation = getIntent().getStringExtra("headtranslation");
        snapTranslate = getIntent().getStringExtra("snapTranslate");
        adContainer = findViewById(Ids.adContainer);
        outputText = findViewById(Ids.outputText);
        inputText = findViewById(Ids.inputText);
        translateButton = findViewById(Ids.translateButton);
        speakButton = findViewById(Ids.speakButton);
        shareFab = findViewById(Ids.shareFab);
        favouriteLayout = findViewById(Ids.favouriteLayout);
        secondShareFab = findViewById(Ids.secondShareFab);
        voiceInputButton = findViewById(Ids.voiceInputButton); // Initialize voiceInputButton

        setupToolbar();
        setupClickListeners();

        // If both extras are set, the second block overwrites the input and starts a second
        // request, and outputText shows whichever reply arrives last. When offline, the input is
        // filled but only a toast appears.
        if (!TextUtils.isEmpty(headTranslation)) {
            inputText.setText(headTranslation);
            inputText.setSelection(inputText.getText().length());
            if (NetworkUtil.isConnected(this)) {
                translateMyMemory(headTranslation);
            } else {
                ToastHelper.show(this, "Please Check Network Connection");
            }
        }

        if (!TextUtils.isEmpty(snapTranslate)) {
            inputText.setText(snapTranslate);
            inputText.setSelection(inputText.getText().length());
            if (NetworkUtil.isConnected(this)) {
                translateMyMemory(snapTranslate);
            } else {
                ToastHelper.show(this, "Please Check Network Connection");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menus.translatorMenu, menu);
        // Returning true makes the inflated items show in the action bar.
        return true;
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                // LANG_MISSING_DATA and LANG_NOT_SUPPORTED are the failure results checked here.
                // Any other result, such as the language being available, enables the speak
                // button.
                int result = textToSpeech.setLanguage(Locale.GERMAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                } else {
                    // The speak button is enabled only once German, the input's language, is
                    // accepted. If initialisation fails or the language is missing, its state from
                    // the layout stays as it is.
                    speakButton.setEnabled(true);
                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new ActionHelper is made for each selection. Each id is checked separately, and super
        // still handles every item afterwards.
        ActionHelper helper = new ActionHelper(this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == Ids.moreApps) {
            helper.moreApps();
        }
        if (id == Ids.about) {
            helper.showAbout();
        }
        if (id == Ids.privacyPolicy) {
            helper.openPrivacyPolicy();
        }
        if (id == Ids.rateApp) {
            helper.rateApp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // stop ends any speech in progress, and shutdown releases the engine. The check covers the
        // case where the constructor in onCreate threw and left the field null.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
