/*
 * Opens a SQLite database file under the given name at schema version 1 and creates the one table
 * UserDataBeanDao uses, with _id as integer primary key and json as non-null text. Each helper
 * owns a single DAO built around itself.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database that keeps the signed-in user.
 */
public class UserDataDaoHelper extends SQLiteOpenHelper {

    private final UserDataBeanDao userDataBeanDao = new UserDataBeanDao(this);

    private UserDataDaoHelper(Context context, String name) {
        // Passing the application context keeps the helper from holding a reference to the
        // caller's activity.
        super(context.getApplicationContext(), name, null, 1);
    }

    public static UserDataDaoHelper getHelper(Context context, String name) {
        // Every call builds a fresh helper and DAO; nothing is cached.
        return new UserDataDaoHelper(context, name);
    }

    public UserDataBeanDao getUserDataBeanDao() {
        return userDataBeanDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + UserDataBeanDao.TABLE + " (_id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
