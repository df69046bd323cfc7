package com.fenlerio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Small values kept in SharedPreferences. Strings live in the preferences file named by the
 * caller; whole objects are stored as JSON under their key in one shared file.
 */
public class ShareUtils {

	private static final String ENTRY_FILE = "share_entries";

	private final Context context;

	/** Callers build it in field initialisers, before the context is attached: it is read at use. */
	public ShareUtils(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Returns "" when nothing is stored. */
	public String getStringForShare(String name, String key) {
		return prefs(name).getString(key, "");
	}

	public void setStringForShare(String name, String key, String value) {
		prefs(name).edit().putString(key, value).apply();
	}

	/** Removes every value of the preferences file name. */
	public void clearShare(String name) {
		prefs(name).edit().clear().apply();
	}

	public void setShareForEntry(String key, Object entry) {
		prefs(ENTRY_FILE).edit().putString(key, new Gson().toJson(entry)).apply();
	}

	/** Returns null when nothing is stored under key. */
	public <T> T getEntryForShare(String key, Class<T> clazz) {
		String json = prefs(ENTRY_FILE).getString(key, null);
		return json == null ? null : new Gson().fromJson(json, clazz);
	}
}
