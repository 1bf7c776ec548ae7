/*
 * An SQLiteOpenHelper over one favourites table, each row holding an article id, the article
 * serialised by Gson and the time it was saved. Every call makes a new helper over SuperDataMan's
 * context, so init must already have run. Each method opens the database and closes it again
 * before returning.
 */
package com.tormevex.baike;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: one SQLite table of the menus, collections and articles the user keeps.
 */
public class BaikeHSQLDataMan extends SQLiteOpenHelper {

    public static BaikeHSQLDataMan getDbDataManager() {
        return new BaikeHSQLDataMan(SuperDataMan.getContext());
    }

    private BaikeHSQLDataMan(Context context) {
        // Sets the database file and schema version 1; onCreate runs only when the file does not
        // exist yet.
        super(context, "baike.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so in SQLite it is the rowid itself and an article can be
        // stored only once.
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY, json TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExistFavoriteActicle(Long id) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // String.valueOf on a null id gives "null", which matches no row, so the answer is
            // false.
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM favorite WHERE id = ?",
                    new String[]{String.valueOf(id)}) > 0;
        }
    }

    public void saveFavorite(TataActicle article) {
        ContentValues values = new ContentValues();
        values.put("id", article.getId());
        values.put("json", SuperDataMan.GSON.toJson(article));
        values.put("time", System.currentTimeMillis());
        try (SQLiteDatabase db = getWritableDatabase()) {
            // CONFLICT_REPLACE turns a second save of the same id into a replacement with a new
            // time, which moves it to the front of listFavorites.
            db.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Adds the article, or takes it out when it is there; true when it is in afterwards.
     */
    public boolean toggleFavorite(TataActicle article) {
        if (isExistFavoriteActicle(article.getId())) {
            deleteFavorite(article.getId());
            return false;
        }
        saveFavorite(article);
        return true;
    }

    public void deleteFavorite(Long id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("favorite", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * The newest first.
     */
    public List<TataActicle> listFavorites() {
        List<TataActicle> favorites = new ArrayList<TataActicle>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT json FROM favorite ORDER BY time DESC, rowid DESC", null)) {
            while (cursor.moveToNext()) {
                favorites.add(SuperDataMan.GSON.fromJson(cursor.getString(0), TataActicle.class));
            }
        }
        return favorites;
    }

    public int countFavorites() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // The long count is cast to int.
            return (int) DatabaseUtils.queryNumEntries(db, "favorite");
        }
    }
}
