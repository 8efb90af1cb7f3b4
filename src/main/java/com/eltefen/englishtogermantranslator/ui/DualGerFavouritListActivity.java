/*
 * Lists the words stored as favourites and opens a detail screen for the one tapped. onCreate
 * looks up the list view before calling loadFavourites, which needs it to attach the adapter.
 * loadFavourites reads the list once from DatabaseHelper.getFavourites, wraps it in
 * FavouriteAdapter and chooses the target screen for each tap from the item's fav flag. The
 * toolbar's own title view carries the "Favourite List" caption, while the action bar title is
 * cleared.
 */
package com.eltefen.englishtogermantranslator.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltefen.englishtogermantranslator.Ids;
import com.eltefen.englishtogermantranslator.LayoutIds;
import com.eltefen.englishtogermantranslator.Menus;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActionHelper;
import com.eltefen.englishtogermantranslator.GlobalUtil.ActivityInitializer;
import com.eltefen.englishtogermantranslator.adapter.FavouriteAdapter;
import com.eltefen.englishtogermantranslator.db.DatabaseHelper;
import com.eltefen.englishtogermantranslator.model.DictionaryWord;

import java.util.List;

public class DualGerFavouritListActivity extends AppCompatActivity{
    ListView favouritesList;
    Toolbar toolbar;
    ActivityInitializer helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            androidx.activity.EdgeToEdge.enable(this);
        }
        setContentView(LayoutIds.activity_dual_ger_favourit_list);
        helper=new ActivityInitializer(this);
        helper.initialize();

        favouritesList = findViewById(Ids.lst_favourites_dual);
        setUpToolbar();
        loadFavourites();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menus.menu_main, menu);

        return true;
    }



    private void setUpToolbar() {
        toolbar = findViewById(Ids.act_tool_bar);
        setSupportActionBar(toolbar);

        // The default action bar title is emptied so that only the custom toolbar_title view shows
        // text.
        getSupportActionBar().setTitle("");

        TextView tv = toolbar.findViewById(Ids.toolbar_title);
        tv.setText("Favourite List");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * Same menu dispatch as the detail screen: every matching branch runs, and then the superclass
     * handles the item.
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

    private void loadFavourites() {
        DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
        // The list is read only here, from onCreate; onResume does not reload it, so changes made
        // on a detail screen appear only when this activity is created again.
        List<DictionaryWord> favoriteList = db.getFavourites();
        FavouriteAdapter adapter = new FavouriteAdapter(favoriteList, this.getApplicationContext());
        favouritesList.setAdapter(adapter);
        favouritesList.setTextFilterEnabled(true);
        favouritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DictionaryWord selectedWord = (DictionaryWord) parent.getItemAtPosition(position);
                // A fav of exactly "1" opens DualGerDetailActivity with the english word as its
                // "worddemo" lookup key; any other value, such as "0", opens
                // DualGerOnlineDetailActivity with only the word.
                if(selectedWord.fav.equals("1")) {
                    startActivity(new Intent(DualGerFavouritListActivity.this, DualGerDetailActivity.class).putExtra("word", selectedWord).putExtra("worddemo", selectedWord.english));
                } else {
                    startActivity(new Intent(DualGerFavouritListActivity.this, DualGerOnlineDetailActivity.class).putExtra("word", selectedWord));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
