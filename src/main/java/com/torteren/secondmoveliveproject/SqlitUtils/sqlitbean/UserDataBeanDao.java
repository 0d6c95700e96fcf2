/*
 * Stores each UserDataBean as a Gson JSON string in one SQLite row whose _id is the bean's userId,
 * so at most one row exists per user id. Each operation opens the helper's database, does a single
 * query or write, and closes the helper in a finally block, so no connection stays open between
 * calls.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes {@link UserDataBean} rows, keyed by the user's id.
 */
public class UserDataBeanDao {

    static final String TABLE = "USER_DATA_BEAN";

    private final UserDataDaoHelper helper;
    private final Gson gson = new Gson();

    UserDataBeanDao(UserDataDaoHelper helper) {
        this.helper = helper;
    }

    public List<UserDataBean> loadAll() {
        List<UserDataBean> users = new ArrayList<>();
        // Only the json column is read back; _id serves to order the rows, so the list comes out
        // in ascending user-id order, and an empty table gives an empty list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) users.add(gson.fromJson(cursor.getString(0), UserDataBean.class));
        } finally {
            helper.close();
        }
        return users;
    }

    /** Inserts the row, or replaces the one with the same user id. */
    public void save(UserDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.userId);
        values.put("json", gson.toJson(bean));
        try {
            // replace is SQLite's insert-or-replace: a row with the same _id primary key is
            // overwritten, otherwise a new row is added.
            helper.getWritableDatabase().replace(TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    public void deleteAll() {
        try {
            helper.getWritableDatabase().delete(TABLE, null, null);
        } finally {
            helper.close();
        }
    }
}
