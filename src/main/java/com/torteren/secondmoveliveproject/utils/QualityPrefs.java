package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  设置类，存取使用
 */
public final class QualityPrefs {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public QualityPrefs(Context context){
        preferences = context.getSharedPreferences("quality_level_value", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 写
     * @param key
     * @param value
     */
    public final void put(String key, Object value){

        // Every value is stored as a string, and value must not be null. commit() writes
        // synchronously.
        if (value instanceof String)
            editor.putString(key, (String) value);
        else
            editor.putString(key, value.toString());

        editor.commit();
    }

    /**
     * 读
     * @param key
     * @param defaultValue
     * @return
     */
    public final Object getValue(String key, Object defaultValue){
        // Always returns a String. defaultValue must be a String or null, or the cast throws
        // ClassCastException.
        return preferences.getString(key, (String) defaultValue);
    }

}
