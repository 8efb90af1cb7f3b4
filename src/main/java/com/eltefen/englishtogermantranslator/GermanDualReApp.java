package com.eltefen.englishtogermantranslator;

import android.app.Application;

import com.eltefen.englishtogermantranslator.db.DatabaseHelper;

import java.io.IOException;

/**
 * The application. Holds one DatabaseHelper for the whole app, its file prepared on first use.
 */
public class GermanDualReApp extends Application {
    private DatabaseHelper database;

    public DatabaseHelper getDatabase() {
        if (database == null) {
            database = new DatabaseHelper(this);
            try {
                database.prepareDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return database;
    }
}
