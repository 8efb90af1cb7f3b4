/*
 * Backs a searchable list of DictionaryWord rows, each showing the English word and its meaning
 * with copy, share and speak buttons. allItems holds the full list and filteredItems holds the
 * rows shown; both start as the same list. The Filter from getFilter swaps filteredItems and
 * notifies the view. getView builds every row fresh and, on its first call, starts one
 * TextToSpeech engine, set to US English, that every row's speak button then uses. Button handlers
 * read filteredItems at click time, using the position captured when the row was built.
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
import com.eltefen.englishtogermantranslator.model.DictionaryWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavouriteAdapter extends BaseAdapter implements Filterable {
    public List allItems;
    Context context;
    private static LayoutInflater inflater = null;
    /**
     * Every count, item and row lookup reads this list, not allItems.
     */
    private List filteredItems;
    /**
     * Null until the first getView call creates it.
     */
    private TextToSpeech tts;

    public FavouriteAdapter(List items, Context context){
        this.allItems = items;
        this.filteredItems = items;
        this.context = context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, and matching always scans allItems, so narrowing a
        // search never depends on the previous result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty or null query restores the whole list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    List nlist = new ArrayList();
                    // Both sides are upper-cased, so matching is a case-insensitive prefix test:
                    // query "ap" becomes "AP", and "apple" matches because "APPLE" starts with it,
                    // while "grape" does not.
                    String filterPattern = constraint.toString().toUpperCase();

                    for (DictionaryWord d : (List<DictionaryWord>)allItems) {
                        if (d.english.toUpperCase().startsWith(filterPattern)) {
                            nlist.add(d);
                        }
                    }
                    results.count = nlist.size();
                    results.values = nlist;
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the UI thread, so the swap and notifyDataSetChanged happen
                // where the list view reads the data.
                filteredItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }

        };
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on each call, so listeners never carry over from a recycled view.
        View rowView = inflater.inflate(LayoutIds.word_list_item, null);
        TextView txtTitle = rowView.findViewById(Ids.word_text);
        ImageView share = rowView.findViewById(Ids.share_button);
        ImageView copy = rowView.findViewById(Ids.copy_button);
        final ImageView speaker = rowView.findViewById(Ids.speak_button);
        TextView meaningText = rowView.findViewById(Ids.meaning_text);
        // The first row creates the adapter's one engine, and onInit enables that row's speaker.
        if (tts == null) tts=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The speaker stays as the layout set it unless the engine starts and US English
                // data is usable.
                if(status == TextToSpeech.SUCCESS){
                    int result=tts.setLanguage(Locale.US);
                    if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                        Log.e("TTS", "This Language is not supported");
                    }
                    else{
                        speaker.setEnabled(true);
                    }
                }
                else
                    Log.e("TTS", "Initilization Failed!");
            }
        });
        // The row's index i selects from the filtered list, the same list getCount reports on.
        txtTitle.setText(((DictionaryWord) filteredItems.get(i)).english);
        // The meaning text shows the meaning field, as stored in the Hindi column.
        meaningText.setText(((DictionaryWord) filteredItems.get(i)).meaning);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filteredItems is read when clicked, so a filter applied after the row was built
                // changes which word position i refers to.
                Uri uri = Uri.parse(context.getString(StringIds.appLink));
                StringBuilder text = new StringBuilder();
                // Copied text is the share URL, a newline, then "english => meaning".
                text.append(uri + "\n" + ((DictionaryWord) filteredItems.get(i)).english
                        + " => "+((DictionaryWord) filteredItems.get(i)).meaning);
                ClipboardHelper.copyToClipboard(context,text.toString());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(context.getString(StringIds.appLink));
                final StringBuilder sb = new StringBuilder();
                sb.append(uri + "\n" + ((DictionaryWord) filteredItems.get(i)).english
                        + " => "+((DictionaryWord) filteredItems.get(i)).meaning);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK, on the chooser too, lets startActivity run when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                // The subject carries only the link, and the body repeats it with the word pair.
                intent.putExtra(Intent.EXTRA_SUBJECT, uri);
                intent.putExtra(Intent.EXTRA_TEXT,sb.toString());
                // The chooser lets the user pick the receiving app each time.
                context.startActivity(Intent.createChooser(intent, "Share To..").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // QUEUE_FLUSH drops any speech still playing, so a second tap starts over with the new
        // word.
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's one engine and index i fixed when the row was built.
                tts.speak(((DictionaryWord) filteredItems.get(i)).english, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

}
