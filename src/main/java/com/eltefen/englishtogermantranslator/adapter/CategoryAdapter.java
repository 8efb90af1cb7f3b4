/*
 * Shows a list of WordKeyEntry rows in a list view, each row an inflated category_list_item whose
 * text is that entry's category. The adapter reads the list it is given directly, so count, items
 * and rows all come from it, and each id equals its position.
 */
package com.eltefen.englishtogermantranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.model.WordKeyEntry;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    public List items;
    Context context;
    /**
     * Static, so each new adapter's constructor replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public CategoryAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public WordKeyEntry getItem(int position) {
        return (WordKeyEntry) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        // A fresh row is inflated on every call, and convertView is not reused.
        rowView = inflater.inflate(LayoutIds.category_list_item, null);

        TextView txtTitle = rowView.findViewById(Ids.category_text);
        txtTitle.setText(((WordKeyEntry) items.get(position)).getCategory());
        return rowView;
    }

}
