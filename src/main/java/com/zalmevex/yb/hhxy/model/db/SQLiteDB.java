/*
 * Sets up an Android SQLite database with one KV table of text key/value rows, versioned by the
 * app's version code.
 */
package com.zalmevex.yb.hhxy.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmevex.yb.hhxy.model.utils.SystemUtils;

public class SQLiteDB extends SQLiteOpenHelper{

    public static final String DB_NAME = "db";

    public SQLiteDB(Context context){
        // A raised version code makes SQLiteOpenHelper call onUpgrade, which changes nothing.
        super(context, DB_NAME, null, SystemUtils.getVersionCode(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Key has no unique constraint, so duplicate keys are stored as separate rows.
        String sql_create = "CREATE TABLE KV(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"key\" TEXT NOT NULL,\"values\" TEXT NOT NULL);";
        db.execSQL(sql_create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
