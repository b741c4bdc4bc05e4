// Stand-in for the open-source Android keyboard's MetadataDbHelper: the SQLite database describing a client's dictionaries.
package com.AOSP;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MetadataDbHelper extends SQLiteOpenHelper {

    private MetadataDbHelper(Context context, String clientId) {
        super(context, "dictionaries_" + clientId + ".db", null, 1);
    }

    /**
     * This builds a new helper on every call, whereas the keyboard's class caches one per client.
     */
    public static SQLiteDatabase getDb(Context context, String clientId) {
        return new MetadataDbHelper(context, clientId).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE metadata (locale TEXT PRIMARY KEY, filename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
