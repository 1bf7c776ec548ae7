/*
 * SQLite helper for the wordbook table. getDbDataManager builds a new helper on every call. Each
 * query opens the database and closes it again when done, so no connection is held between calls.
 */
package com.tormevex.rwordbook;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * The wordbook: one SQLite table of the words the user saved.
 */
public class WordBookSQLDataMan extends SQLiteOpenHelper {

    public static WordBookSQLDataMan getDbDataManager() {
        return new WordBookSQLDataMan(SuperDataMan.getContext());
    }

    private WordBookSQLDataMan(Context context) {
        super(context, "wordbook.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE word (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL, meaning TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int listWordSize() {
        // Try-with-resources closes the database once the count is read.
        try (SQLiteDatabase db = getReadableDatabase()) {
            return (int) DatabaseUtils.queryNumEntries(db, "word");
        }
    }

    /**
     * Each word with its meaning, in the order they were saved.
     */
    public List<String> listWords() {
        List<String> words = new ArrayList<String>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT word, meaning FROM word ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // A word with no meaning is shown alone; otherwise two spaces separate the word
                // and its meaning. For example, run and to move fast give "run  to move fast".
                words.add(cursor.isNull(1) ? cursor.getString(0) : cursor.getString(0) + "  " + cursor.getString(1));
            }
        }
        return words;
    }
}
