/*
 * Runs the dictionary's home screen. On creation it prepares and opens the bundled word database,
 * sets up the search box so each edit queries English words and swaps the scrolling home content
 * for a result list, and shows a random quote from an asset file. It also schedules two daily
 * reminder alarms built from three random words, subscribes to a push topic, and sends taps on to
 * the scan, sentences, online translator, favourites and rating screens. The database must be
 * prepared before setupSearch runs, because both the search listener and the reminder text read
 * from dbHelper. Back first clears a non-empty search and only then offers the exit dialog.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.eltefen.englishtogermantranslator.GlobalUtil.ActionHelper;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.GlobalUtil.AlarmScheduler;
import com.eltefen.englishtogermantranslator.GlobalUtil.ClipboardHelper;
import com.eltefen.englishtogermantranslator.GlobalUtil.DualAlarmReceiver;
import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.adapter.FavouriteAdapter;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the views and the database helper that the listeners set up in onCreate share; most fields
 * are assigned once in onCreate or its helpers and read later from click and text callbacks.
 */
public class DualGerMainActivity extends AppCompatActivity {

    DatabaseHelper dbHelper;
    ScrollView homeScroll;
    ListView resultList;
    /**
     * Backs only the first adapter; after the first search edit the list shows a fresh adapter
     * over the query result, and this list is left as it was.
     */
    List words;
    FavouriteAdapter adapter;
    EditText searchEditText;
    ImageView clearButton;
    ImageView sentencesButton;
    ImageView shareButton;
    ImageView micButton;
    ImageView copyButton;
    TextView quoteText, sentencesText;
    /**
     * Matched in onActivityResult to pick out the speech recognizer's reply;
     * onRequestPermissionsResult also checks for 100, but that is a separate callback, so the two
     * do not mix.
     */
    private final int speechRequestCode = 100;
    LinearLayout bannerLayout;
    BottomNavigationView bottomNav;
    ActivityInitializer initializer;
    RelativeLayout rootLayout;
    TextView cameraText, rateText, galleryText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing is turned on only from API 35 upward; older devices keep the
        // default window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) EdgeToEdge.enable(this);
        setContentView(LayoutIds.activityMain);
        initializer = new ActivityInitializer(this);
        initializer.initialize();
        // Hashes the secure Android ID with md5 and upper-cases the hex; the value is only written
        // to the debug log here.
        String deviceId = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        Log.d("device", deviceId);

        rootLayout = findViewById(Ids.rootLayout);
        bannerLayout = findViewById(Ids.bannerLayout);
        sentencesButton = findViewById(Ids.sentencesButton);
        bottomNav = findViewById(Ids.bottomNavigation);
        cameraText = findViewById(Ids.cameraText);
        rateText = findViewById(Ids.rateText);
        galleryText = findViewById(Ids.galleryText);
        homeScroll = findViewById(Ids.homeScroll);
        clearButton = findViewById(Ids.clearButton);
        micButton = findViewById(Ids.micButton);
        sentencesText = findViewById(Ids.sentencesText);
        FrameLayout bannerAd = findViewById(Ids.bannerAdLayout);

        cameraText.setOnClickListener(view -> {
            openCamera();
        });
        galleryText.setOnClickListener(view -> {
            openGallery();
        });
        rateText.setOnClickListener(view -> new ActionHelper(DualGerMainActivity.this).rateApp());

        dbHelper = new DatabaseHelper(getApplicationContext());
        // A failed copy or open is logged and startup carries on, so setupSearch and loadQuote
        // still run against dbHelper whatever happened here.
        try {
            dbHelper.prepareDatabase();
            Log.d("db", "=>" + dbHelper.openDatabase());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // setupSearch must come after the database step, since it pulls random words for the
        // reminder and its listener queries dbHelper.
        setupSearch();
        setupBottomNav();
        loadQuote();
        // The toast reports the outcome of the topic subscription on every creation of this
        // screen.
        FirebaseMessaging.getInstance().subscribeToTopic("scdualapp").addOnCompleteListener(task -> {
            String msg = task.isSuccessful() ? "Subscribed" : "Subscribe failed";
            Toast.makeText(DualGerMainActivity.this, msg, Toast.LENGTH_SHORT).show();
        });
    }


    /**
     * Sets the toolbar as action bar, hooks the search field to database lookups, routes result
     * taps to a detail screen, wires the clear, sentences and mic buttons, and schedules the
     * reminder alarms.
     */
    private void setupSearch() {

        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        resultList = findViewById(Ids.searchResultList);

        // The result list stays hidden until the user types, so the home scroll content shows
        // first.
        resultList.setVisibility(View.GONE);
        words = new ArrayList<>();

        adapter = new FavouriteAdapter(words, getApplicationContext());
        resultList.setAdapter(adapter);
        resultList.setTextFilterEnabled(true);
        RelativeLayout mainLayout = findViewById(Ids.mainContainer);
        searchEditText = toolbar.findViewById(Ids.searchEditText);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text runs a new query and replaces the adapter; typing "ab" runs
                // two queries, "a" and then "ab", each building its own adapter.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    homeScroll.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    List mWords = dbHelper.searchEnglishWords(s.toString());
                    adapter = new FavouriteAdapter(mWords, getApplicationContext());
                    resultList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Empty text, for example after the clear button or back press, hides the
                    // results and restores the home content.
                    resultList.setVisibility(View.GONE);
                    homeScroll.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                // Reads from the adapter field, which the text watcher last replaced, so the
                // position indexes the latest search results.
                DictionaryWord word = (DictionaryWord) adapter.getItem(position);
                // Empty, "0" or "1" favourite status opens the offline detail screen with the word
                // and its English text as an extra; any other value, such as the "2" that the
                // online detail screen stores, opens the online detail screen.
                if (TextUtils.isEmpty(word.fav)
                        || word.fav.equals("0")
                        || word.fav.equals("1")) {
                    Intent i = new Intent(DualGerMainActivity.this, DualGerDetailActivity.class);
                    i.putExtra("word", word).putExtra("worddemo", word.english);
                    startActivity(i);
                } else {
                    Intent i = new Intent(DualGerMainActivity.this, DualGerOnlineDetailActivity.class);
                    i.putExtra("word", word);
                    startActivity(i);
                }
            }

        });


        // Setting empty text fires afterTextChanged, which hides the results and the clear button.
        clearButton.setOnClickListener(view -> searchEditText.setText(""));
        sentencesButton.setOnClickListener(view -> startActivity(new Intent(DualGerMainActivity.this, DualGerSentencesActivity.class)));

        //speech to text button click
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handler method to launch speech recognizer
                launchSpeechRecognizer();
            }
        });


        sentencesText.setOnClickListener(view -> startActivity(new Intent(DualGerMainActivity.this, DualGerSentencesActivity.class)));

        //-------------------Alarm For Daily Reminder --------------------
        DictionaryWord word1 = dbHelper.getRandomWord();
        DictionaryWord word2 = dbHelper.getRandomWord();
        DictionaryWord word3 = dbHelper.getRandomWord();
        String msg = word1.english + " : " + word1.meaning + " ," + "\n " + word2.english + " : " + word2.meaning + " ," + "\n " + word3.english + " : " + word3.meaning;
        // Two daily alarms, at 11:30 and 21:30, carry the same message to the receiver class.
        AlarmScheduler.scheduleDailyAlarm(this, DualAlarmReceiver.class, msg, 11, 30);
        AlarmScheduler.scheduleDailyAlarm(this, DualAlarmReceiver.class, msg, 21, 30);
    }

    /**
     * Asks for free-form recognition in the device's default locale with a prompt; devices with no
     * recognizer get a toast instead of a crash.
     */
    private void launchSpeechRecognizer() {
        Intent intent
                = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(StringIds.speechPrompt));

        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast
                    .makeText(getApplicationContext(),
                            getString(StringIds.speechNotSupported),
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies for the speech request code are handled, and only when the recognizer
        // returned OK with data.
        if (requestCode == speechRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result
                        = data
                        .getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                // The first entry is taken as the best match; setting it as text fires the search
                // watcher, and the cursor is then moved to the end.
                searchEditText.setText(result.get(0));
                searchEditText.setSelection(searchEditText.getText().length());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty search is cleared first, so the exit dialog appears only on a back press
        // with an empty field.
        if (searchEditText.getText().toString().length() > 0) {
            searchEditText.setText("");
        } else
            showExitDialog(DualGerMainActivity.this);
    }

    //md5 hash method for device id
    private String md5(final String s) {
        // Returns the lowercase hex of the MD5 digest of the string's default-charset bytes; the
        // caller upper-cases it.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable; callers then get an empty string.
        return "";
    }

    /**
     * Reads every line of the random.txt asset into memory, picks one uniformly and shows it in
     * quotes, then wires copy and share for whatever the quote view shows.
     */
    private void loadQuote() {
        String randomString = null;
        quoteText = findViewById(Ids.quoteText);
        copyButton = findViewById(Ids.quoteCopyButton);
        shareButton = findViewById(Ids.quoteShareButton);
        try (BufferedReader reader = new BufferedReader
                    (new InputStreamReader(getAssets().open("random.txt"), "UTF-8"))) {
            List<String> lines = new ArrayList<>();
            String line = reader.readLine();
            while (line != null) {
                lines.add(line);
                line = reader.readLine();
            }
            Random generator = new Random();
            // nextInt(size) yields 0..size-1; with three lines it returns 0, 1 or 2, so each line
            // has a one-in-three chance.
            randomString = lines.get(generator.nextInt(lines.size()));
            quoteText.setText("\"" + randomString + "\"");
            Log.e("randomString", randomString);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Copies the app link, a newline and the displayed quote, quote marks included.
        copyButton.setOnClickListener(view -> {

            StringBuilder copy = new StringBuilder();
            copy.append(Uri.parse(getString(StringIds.appLink))).append("\n");
            copy.append(quoteText.getText().toString());
            ClipboardHelper.copyToClipboard(getApplicationContext(), copy.toString());
        });

        // Share the quote together with the app link
        shareButton.setOnClickListener(v -> {
            // The link is used both as the subject extra and as the first line of the shared text.
            Uri uri = Uri.parse(getString(StringIds.appLink));

            StringBuilder msg = new StringBuilder();
            msg.append(uri).append("\n");
            msg.append(quoteText.getText().toString());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, uri);
            share.putExtra(Intent.EXTRA_TEXT, msg.toString());
            startActivity(Intent.createChooser(share, "Share To.."));

        });

    }


    /**
     * Only shows a toast for the result; code 100 is treated as camera and 10 as storage, and the
     * first grant result decides which message appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 10) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "STORAGE permission granted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "STORAGE permission denied", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * From API 33 the scanner opens with camera permission alone; below that it also needs read
     * access to external storage. A missing permission is not requested here; the user is sent to
     * the app's system settings page instead.
     */
    public void openCamera() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                DualGerMainActivity.this, Manifest.permission.CAMERA
        );
        int permissionCheckStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, DualGerScanActivity.class);
                intent.putExtra("data", "camera");
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Please Provide Camera permision 🕵🕵🕵", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                // The settings screen is started from the application context, which has no
                // activity task, so the new-task flag set above is required.
                getApplicationContext().startActivity(intent);
            }
        } else {

            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheckStorage == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, DualGerScanActivity.class);
                intent.putExtra("data", "camera");
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Please Provide Storage permision 🕵🕵🕵", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                getApplicationContext().startActivity(intent);
            }
        }


    }

    /**
     * From API 33 the scanner opens in gallery mode with no check; older versions need storage
     * read permission, and without it the user is sent to the app's settings page.
     */
    public void openGallery() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(this, DualGerScanActivity.class);
            intent.putExtra("data", "gallery");
            startActivity(intent);
        } else {
            int permissionCheckStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheckStorage == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, DualGerScanActivity.class);
                intent.putExtra("data", "gallery");
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Please Provide Storage permision 🕵🕵🕵", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                getApplicationContext().startActivity(intent);
            }
        }

    }

    /**
     * Each menu id starts its own target, and the listener returns true, so the tapped item is
     * shown as selected.
     */
    public void setupBottomNav() {
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                if (item.getItemId() == Ids.navOnlineTranslator) {
                    startActivity(new Intent(DualGerMainActivity.this, DualGerOnlineTranslatorActivity.class));
                }
                if (item.getItemId() == Ids.navFavourite) {
                    startActivity(new Intent(DualGerMainActivity.this, DualGerFavouritListActivity.class));
                }
                if (item.getItemId() == Ids.navAction) {
                    new ActionHelper(DualGerMainActivity.this).handleNavigationAction();
                }

                return true;
            }
        });
    }

    /**
     * Builds a custom exit dialog over a transparent window background so only the layout's own
     * shape shows; the three buttons each dismiss it first and then quit, stay, or open the store
     * page.
     */
    public void showExitDialog(Activity activity) {

        Dialog ExitDialog = new Dialog(activity);
        ExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ExitDialog.setCancelable(false);
        ExitDialog.setCanceledOnTouchOutside(true);
        ExitDialog.setContentView(LayoutIds.dialogExit);

        TextView buttonYes = ExitDialog.findViewById(Ids.exitYes);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.dismiss();
                // Finishes this activity and the ones below it in the task that share its
                // affinity, which closes the app's screens.
                finishAffinity();
            }
        });
        TextView buttonNo = ExitDialog.findViewById(Ids.exitNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.dismiss();

            }
        });

        TextView buttonRate = ExitDialog.findViewById(Ids.exitRate);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.dismiss();
                String appPackageName = getPackageName();
                // Opens the store listing for this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

            }
        });

        ExitDialog.show();
    }

}
