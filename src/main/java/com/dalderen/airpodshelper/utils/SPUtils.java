/*
 * Wraps one named SharedPreferences file, opened in private mode, with typed getters and savers.
 * Every saver goes through saveObj, which picks the put method from the value's runtime type. It
 * then commits through one shared editor created in the constructor.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SPUtils {

    private SharedPreferences sharedPreferences;
    /**
     * Created once and reused for every save; because each save commits, no pending edits are left
     * between calls.
     */
    private SharedPreferences.Editor editor;
    private Context mContext;
    private final String mName;

    public SPUtils(Context context, String name) {
        // Holds only the application context, so the caller's Activity is not retained.
        mContext = context.getApplicationContext();
        sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mName = name;
    }


    /**
     * defaultValue is unboxed for getBoolean, so passing null throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, Boolean value) {
        saveObj(key, value);
    }

    /**
     * The one-argument getters use fixed defaults for an absent key: 0 for long, "" for string,
     * null for set, false for boolean and 0.0 for float.
     */
    public Long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public Set<String> getSet(String key) {
        return sharedPreferences.getStringSet(key, null);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }


    public Float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0.0f);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void saveInt(String key, Integer value) {
        saveObj(key, value);
    }

    public void saveString(String key, String value) {
        saveObj(key, value);
    }

    public void saveFloat(String key, Float value) {
        saveObj(key, value);
    }

    public void saveLong(String key, Long value) {
        saveObj(key, value);
    }

    public void saveSet(String key, Set<String> value) {
        saveObj(key, value);
    }

    private void saveObj(String key, Object value) {
        saveObj(editor, key, value);
        // commit writes to disk on the calling thread and blocks until it finishes.
        editor.commit();
    }

    private void saveObj(SharedPreferences.Editor editor, String key, Object value) {

        // Checks run in order String, Boolean, Integer, Float, Long, Set; a null value matches
        // none of them and, like any other type, throws "unset data type" before anything is
        // committed.
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Set)
            editor.putStringSet(key, (Set<String>) value);
        else
            throw new RuntimeException("unset data type");
    }
}
