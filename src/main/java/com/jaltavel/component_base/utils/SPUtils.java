/*
 * Wraps one SharedPreferences file per name, caching one instance per name in a static map so
 * repeated getInstance calls for a name share an object. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background, so a read right after put sees the
 * new value. Reads without a default fall back to fixed values: empty string, -1, -1L, -1.0f,
 * false or an empty set.
 */
package com.jaltavel.component_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jaltavel.component_base.base.BaseApp;

import java.util.Collections;
import java.util.Set;

@Deprecated
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class SPUtils {

    private static final String TAG = SPUtils.class.getSimpleName();

    private static final String DEFAULT_SP_NAME = "default_sp_name";
    private static final String DEFAULT_STRING_VALUE = "";
    private static final int DEFAULT_INT_VALUE = -1;
    private static final long DEFAULT_LONG_VALUE = -1L;
    private static final float DEFAULT_FLOAT_VALUE = -1.0f;
    private static final boolean DEFAULT_BOOLEAN_VALUE = false;
    /**
     * Collections.emptySet() is immutable, so adding to the set returned for a missing key throws
     * UnsupportedOperationException.
     */
    private static final Set<String> DEFAULT_SET_VALUE = Collections.emptySet();

    /**
     * Keyed by file name; the first call for a name creates the entry and later calls reuse it.
     */
    private static final ArrayMap<String, SPUtils> SP_UTILS_MAP = new ArrayMap<>();

    private SharedPreferences sp;

    private SPUtils() {
    }

    private SPUtils(String spName, int mode) {
        // BaseApp.getContext() must return a context by the time the first instance for a name is
        // built.
        sp = BaseApp.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    /**
     * Creates and stores an instance only for a name not seen before, e.g. two calls with "user"
     * return the same object.
     */
    private static SPUtils getInstance(String spName, int mode) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName, mode);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * 存储字符串
     *
     * @param key
     * @param value
     */
    public void put(@NonNull String key, String value) {
        // Each put opens its own editor and applies it, so several values written one after
        // another are saved as separate applies.
        sp.edit().putString(key, value).apply();

    }

    public void put(@NonNull String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(@NonNull String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(@NonNull String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(@NonNull String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(@NonNull String key, Set<String> value) {
        sp.edit().putStringSet(key, value).apply();
    }

    public String getString(@NonNull String key) {
        // A missing key reads as the empty default, the same as a stored empty value; contains
        // tells them apart.
        return sp.getString(key, DEFAULT_STRING_VALUE);
    }

    public String getString(@NonNull String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(@NonNull String key) {
        // A missing key reads as -1, so a stored -1 looks the same.
        return sp.getInt(key, DEFAULT_INT_VALUE);
    }

    public int getInt(@NonNull String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, DEFAULT_LONG_VALUE);
    }

    public long getLong(@NonNull String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, DEFAULT_FLOAT_VALUE);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public Set<String> getSet(@NonNull String key) {
        return sp.getStringSet(key, DEFAULT_SET_VALUE);
    }

    public Set<String> getSet(@NonNull String key, Set<String> defValue) {
        return sp.getStringSet(key, defValue);
    }

    /**
     * The only way to tell an absent key from one holding a default such as -1 or false.
     */
    public boolean contains(@NonNull String key) {
        return sp.contains(key);
    }

    public void remove(@NonNull String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this named file only; other files are untouched.
        sp.edit().clear().apply();
    }

    /**
     * Return whether the string is null or white space.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isSpace(String s) {
        // Null gives true, and so does a zero-length string since the loop never runs; e.g. " \t"
        // gives true and " a" gives false.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
