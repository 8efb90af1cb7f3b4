/*
 * Backs a searchable list of SentenceEntry rows, each showing a sentence with its meaning plus
 * copy, share and speak buttons. items is the full list and filteredItems is what is shown; the
 * Filter from getFilter rebuilds filteredItems by substring match and notifies the view. The
 * adapter is also the TextToSpeech listener: getView creates the single engine on its first call,
 * and onInit sets it to German and enables a speak button. Click handlers read filteredItems at
 * click time, using the position captured for the row.
 */
package com.eltefen.englishtogermantranslator.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.GlobalUtil.ClipboardHelper;
import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.model.SentenceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WordSearchAdapter extends BaseAdapter implements Filterable, TextToSpeech.OnInitListener {
    public List items;
    Context context;
    /**
     * Every getView call overwrites these three fields, so they hold the buttons of the row built
     * most recently.
     */
    ImageView shareButton;
    ImageView copyButton;
    ImageView speakButton;
    private static LayoutInflater inflater = null;
    /**
     * Starts as the same list as items, and the filter replaces it rather than editing it.
     */
    private List filteredItems;

    public WordSearchAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        filteredItems = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null until getView first runs; onInit and every speak handler use this one engine.
     */
    private TextToSpeech tts;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SentenceEntry getItem(int position) {
        return (SentenceEntry) filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }


    @Override
    public Filter getFilter() {
        final List list = new ArrayList();
        list.addAll(list);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                FilterResults results = new FilterResults();
                // A null or empty keyword shows every item again.
                if (keyword == null || keyword.length() == 0) {
                    results.count = items.size();
                    results.values = items;
                } else {
                    List nlist = new ArrayList();
                    // Both sides are lower-cased and matched anywhere in the sentence: keyword
                    // "HAUS" becomes "haus" and matches "Das Haus ist alt", whose lower-case form
                    // contains it.
                    String filterPattern = keyword.toString().toLowerCase();

                    for (SentenceEntry it : (List<SentenceEntry>) items) {
                        if (it.sentence.toLowerCase().contains(filterPattern)) {
                            nlist.add(it);
                        }
                    }
                    results.count = nlist.size();
                    results.values = nlist;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence keyword,
                                          FilterResults results) {
                // Runs on the UI thread after filtering, so the list the adapter reads changes
                // only there.
                filteredItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }

        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, so every row gets fresh
        // listeners.
        View rowView = inflater.inflate(LayoutIds.word_list_item, null);

        TextView txtTitle = rowView.findViewById(Ids.word_text);
        TextView meaningText = rowView.findViewById(Ids.meaning_text);
        copyButton = rowView.findViewById(Ids.copy_button);
        shareButton = rowView.findViewById(Ids.share_button);
        speakButton = rowView.findViewById(Ids.speak_button);
        // The first row creates the adapter's one engine, with this adapter as listener, and every
        // row's speak button uses it at click time.
        if (tts == null) tts = new TextToSpeech(context, this);
        // position indexes filteredItems, the list getCount reports on.
        txtTitle.setText(((SentenceEntry) filteredItems.get(position)).getSentence());
        meaningText.setText(((SentenceEntry) filteredItems.get(position)).getMeaning());
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The copied text is the app link, a newline, then "sentence => meaning", taken
                // from filteredItems at click time.
                Uri uri = Uri.parse(context.getString(StringIds.appLink));
                StringBuilder text = new StringBuilder();
                text.append(uri + "\n" + ((SentenceEntry) filteredItems.get(position)).sentence + " => "+((SentenceEntry) filteredItems.get(position)).meaning);
                ClipboardHelper.copyToClipboard(context,text.toString());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(context.getString(StringIds.appLink));
                final StringBuilder sb = new StringBuilder();
                sb.append(uri + "\n" + ((SentenceEntry) filteredItems.get(position)).sentence +" => "+((SentenceEntry) filteredItems.get(position)).meaning);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK, on the chooser too, lets startActivity run when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                // The subject is the link alone, and the body holds the link and the sentence
                // pair.
                intent.putExtra(Intent.EXTRA_SUBJECT, uri);
                intent.putExtra(Intent.EXTRA_TEXT,sb.toString());
                context.startActivity(Intent.createChooser(intent, "Share To..").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        speakButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speak();
            }

            // Speaks only the sentence, not its meaning, and QUEUE_FLUSH cuts off anything still
            // being spoken.
            private void speak() {
                String text = ((SentenceEntry) filteredItems.get(position)).sentence;
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }


    @Override
    public void onInit(int status) {

        // If initialisation fails or German data is missing, no button is enabled here and only a
        // log line records it.
        if (status == TextToSpeech.SUCCESS) {
            // The sentences are German.
            int result = tts.setLanguage(Locale.GERMAN);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                // speakButton is the field getView assigned last, so only the row built most
                // recently before initialisation finished gets enabled here.
                speakButton.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

}
