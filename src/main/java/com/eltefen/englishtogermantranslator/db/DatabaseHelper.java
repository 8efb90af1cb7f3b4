/*
 * Opens a prebuilt SQLite file shipped in the app's assets and runs the app's queries against it.
 * prepareDatabase must run before any query: when the file is missing from the app's database
 * directory, it creates the file through the helper, closes it, then overwrites it byte for byte
 * with the asset copy. onCreate and onUpgrade are empty, so schema and data come only from that
 * copy. The query methods turn cursor rows into model objects, and the two write methods change
 * the Dictionary table and then close the connection.
 */
package com.eltefen.englishtogermantranslator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eltefen.englishtogermantranslator.model.DictionaryWord;
import com.eltefen.englishtogermantranslator.model.SentenceEntry;
import com.eltefen.englishtogermantranslator.model.WordDetail;
import com.eltefen.englishtogermantranslator.model.WordKeyEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{

	// The database is shipped in the assets as "font/gerlang.ttf"
	public static String databaseName = "gerlang.ttf";
	/**
	 * Each constructor sets this to the database directory with a trailing separator, so full
	 * paths are built by appending databaseName.
	 */
	public static String databasePath;
	private SQLiteDatabase database;
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
		DatabaseHelper.databasePath = context.getDatabasePath(databaseName).getParent() + File.separator;
		this.context = context;
	}

	private void copyDatabaseFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open("font/" + databaseName);
		String outputFile = databasePath + databaseName;
		OutputStream myOutput = new FileOutputStream(outputFile);
		// Copies in 1 KB chunks until read returns -1 at the end of the stream; the target file is
		// overwritten, not appended to.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public boolean databaseExists() {
		File file = new File(databasePath + databaseName);
		return file.exists();
	}

	public boolean openDatabase() {
		// The handle is kept in the field only so close() can release it; the query methods use
		// getReadableDatabase instead.
		database=SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return database != null;
	}

	@Override
	public synchronized void close() {
		// Closes the handle from openDatabase, if there is one, before the helper's own
		// connection.
		if(database != null){
			database.close();
		}
		super.close();
	}

	public void prepareDatabase() throws IOException {
		boolean dbExist = databaseExists();
		if (!dbExist) {
			// Opening through the helper first makes the database file exist, and closing it
			// releases the file before the asset copy replaces it.
			this.getReadableDatabase();
			close();
			try {
				copyDatabaseFromAssets();
				Log.e("DB", "createDatabase font created");
			} catch (IOException e) {
				// A failed copy becomes an unchecked Error, so a caller's IOException handling
				// does not catch it.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

	}
	public List getSentences(String category){
		SQLiteDatabase db = this.getReadableDatabase();
		List group2= new ArrayList();
		// Matches category exactly; each SentenceEntry gets id, category, sentence and meaning in
		// the query's column order.
		Cursor cursor = db.query("Sentense2",	new String[] { "_id","category", 
				"sentense","meaning"},"category  =?",
				new String[] { category }, null,null,null, null);
		if (cursor!= null && cursor.moveToFirst()) {
			do {
				group2.add(new SentenceEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
			} while (cursor.moveToNext());

		}
		cursor.close();

		return group2;    	
	}

	public List getWordKeys(){
		SQLiteDatabase db = this.getReadableDatabase();
		List group=new ArrayList();
		// Returns all WordKey rows, in no set order.
		Cursor cursor = db.query("WordKey", new String[] { "_id","category","meaning"},null,null,null,null,null,null);
		if (cursor!= null && cursor.moveToFirst()) {
			do {
				group.add(new WordKeyEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return group;    	
	}

	public List getFavourites(){
		SQLiteDatabase db = this.getReadableDatabase();
		List group=new ArrayList();
		// Rows whose Fav is the text "1" or "2", at most 30 of them, in no set order.
		Cursor cursor = db.query("Dictionary", new String[] { "English", "Hindi", "Id", "Fav"},
				"Fav =? OR Fav =?", new String[]{"1","2"}, null, null, null, "30");
		if (cursor!= null && cursor.moveToFirst()) {
			do {
				group.add(new DictionaryWord(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return group;
	}

	public DictionaryWord getRandomWord(){
		SQLiteDatabase db = this.getReadableDatabase();
		List group=new ArrayList();
		// The limit is passed inside the order clause, so SQLite draws up to two random rows and
		// the first is returned; an empty table makes group.get(0) throw
		// IndexOutOfBoundsException.
		Cursor cursor = db.query("Dictionary", new String[] { "English", "Hindi", "Id", "Fav"}, null, null, null, null,
				"RANDOM() limit 2");
		if (cursor!= null && cursor.moveToFirst()) {
			do {
				group.add(new DictionaryWord(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return (DictionaryWord) group.get(0);
	}
	public WordDetail getWordDetail(String word){
		SQLiteDatabase db = this.getReadableDatabase();
		WordDetail detail = new WordDetail();
		// LIKE on the whole word, so letter case is ignored, at most 10 rows. Each row overwrites all
		// fields, and no match returns an unfilled WordDetail. % or _ in word act as wildcards.
		Cursor cursor = db.query("dictEnglish", new String[] { "word", "type", "synonym", "antonym", "example",
						"meaning", "similar" }, "word  LIKE ?",
				new String[] { word }, null, null, null, "10");
		if (cursor!= null && cursor.moveToFirst()) {
			do {
				detail.setWord(cursor.getString(0));
				detail.setType(cursor.getString(1));
				detail.setSynonym(cursor.getString(2));
				detail.setAntonym(cursor.getString(3));
				detail.setExample(cursor.getString(4));
				detail.setMeaning(cursor.getString(5));
				detail.setSimilar(cursor.getString(6));
				Log.e("datadetail",""+detail.getWord());
			} while (cursor.moveToNext());
		}
		cursor.close();
		return detail;
	}
	public List searchEnglishWords(String keyWord){
		SQLiteDatabase db = this.getReadableDatabase();
		List group=new ArrayList();
		// Prefix search: keyword "app" becomes "app%", which matches "Apple" or "application"
		// whatever their ASCII case, capped at 10 rows; these DictionaryWord objects are built
		// without the Fav column.
		Cursor cursor = db.query("Dictionary", new String[] { "English", "Hindi", "Id" },
				"English  LIKE ?", new String[]{keyWord+"%"}, null, null, null, "10");
		if (cursor != null && cursor.moveToFirst()) {
			do {
				group.add(new DictionaryWord(cursor.getString(0),cursor.getString(1),cursor.getString(2)));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return group;
	}
	public void addFavourite(DictionaryWord dictionaryWord){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValue = new ContentValues();
		contentValue.put("English", dictionaryWord.english);
		contentValue.put("Hindi", dictionaryWord.meaning);
		contentValue.put("Fav", dictionaryWord.fav);
		// A new row gets the current time in milliseconds as its Id text, so adding the same word
		// twice gives two rows.
		contentValue.put("Id", new Date().getTime() + "");
		db.insert("Dictionary", null, contentValue);
		// Closing here means the next helper call opens a fresh connection.
		db.close();
		Log.i("result", "add Favourite Successfully");

	}
	public void updateFavourite(DictionaryWord dictionaryWord){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValue = new ContentValues();
		contentValue.put("English", dictionaryWord.english);
		contentValue.put("Hindi", dictionaryWord.meaning);
		contentValue.put("Fav", dictionaryWord.fav);
		contentValue.put("Id", dictionaryWord.id);
		Log.i("result","=>"+dictionaryWord.id);
		// Rewrites English, Hindi and Fav on every row whose Id equals the word's id; Id itself is
		// set to the same value.
		db.update("Dictionary", contentValue,"Id = ?",
				new String[] {String.valueOf(dictionaryWord.id)});
		db.close();
		Log.i("result", "Update record Successfully");
	}


}
