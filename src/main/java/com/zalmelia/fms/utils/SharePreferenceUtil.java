/*
 * Reads and writes typed values in a named private SharedPreferences file, and stores string lists
 * as one separator-joined string. Every method first calls getSharePreference, which replaces the
 * static preferences and editor fields with those for spName. Each read or write therefore works
 * on the most recently selected file, so that step must come before each use. Writes go out
 * through commit, which persists synchronously.
 */
package com.zalmelia.fms.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePreferenceUtil {
	/**
	 * Separator between list items in the stored string; items must not contain it, or they split
	 * apart when read back.
	 */
	private static final String xing = "inewmaxXing";
	private static SharedPreferences mSharedPreferences;
	public static final String CONFIG = "config";
	private static SharedPreferences.Editor mEditor;

	@SuppressLint("CommitPrefEdits")
	public static void getSharePreference(Context context, String spName) {
		mSharedPreferences = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		// A new editor replaces the old one on every call, so pending edits are not carried over;
		// each put method commits its own change at once.
		mEditor = mSharedPreferences.edit();
	}

	public static boolean getBoolean(Context context, String spName,
			String key, boolean defaultValue) {
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			defaultValue = mSharedPreferences.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public static int getInt(Context context, String spName, String key,
			int defaultValue) {
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			defaultValue = mSharedPreferences.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public static long getLong(Context context, String spName, String key,
			long defaultValue) {
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			defaultValue = mSharedPreferences.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	public static float getFloat(Context context, String spName, String key,
			float defaultValue) {
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			defaultValue = mSharedPreferences.getFloat(key, defaultValue);
		}
		return defaultValue;
	}

	public static List<String> getListString(Context context, String spName,
			String key, String defaultValue) {
		// The stored or default value is split directly, so a non-null default is needed when the
		// key may be absent.
		String value = getString(context, spName, key, defaultValue);
		List<String> returnValue = new ArrayList<String>();
		// Splitting "a<sep>b<sep>a<sep>" gives a, b and a, because split drops the trailing empty
		// piece; empties and repeats are then skipped, returning [a, b] in first-seen order.
		String[] list = value.split(xing);
		for (String item : list) {
			if (item == null || item.isEmpty()) {
			} else if (!returnValue.contains(item)) {
				returnValue.add(item);
			}
		}
		return returnValue;
	}

	public static void putListString(Context context, String spName,
			String key, List<String> defaultValue) {
		StringBuilder returnValue = new StringBuilder();
		// Every item, the last one included, is followed by the separator, so ["a","b"] is saved
		// as a, separator, b, separator.
		for (String item : defaultValue) {
			returnValue.append(item);
			returnValue.append(xing);
		}
		putString(context, spName, key, returnValue.toString());
	}

	public static String getString(Context context, String spName, String key,
			String defaultValue) {
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			defaultValue = mSharedPreferences.getString(key, defaultValue);
		}
		return defaultValue;
	}

	public static Map<String, ?> getAll(Context context, String spName) {
		Map<String, ?> value = null;
		getSharePreference(context, spName);
		if (mSharedPreferences != null) {
			value = mSharedPreferences.getAll();
		}
		return value;
	}

	public static void putBoolean(Context context, String spName, String key,
			boolean value) {
		getSharePreference(context, spName);
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public static void putInteger(Context context, String spName, String key,
			int value) {
		getSharePreference(context, spName);
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public static void putLong(Context context, String spName, String key,
			long value) {
		getSharePreference(context, spName);
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public static void putFloat(Context context, String spName, String key,
			float value) {
		getSharePreference(context, spName);
		mEditor.putFloat(key, value);
		mEditor.commit();
	}

	public static void putString(Context context, String spName, String key,
			String value) {
		getSharePreference(context, spName);
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public static void remove(Context context, String spName, String key) {
		getSharePreference(context, spName);
		mEditor.remove(key);
		mEditor.commit();
	}

	public static void clear(Context context, String spName) {
		getSharePreference(context, spName);
		// Empties the whole spName file, not just one key.
		mEditor.clear();
		mEditor.commit();
	}

	public static boolean contains(Context context, String spName, String key) {
		getSharePreference(context, spName);
		// Reports only whether the key is present, whatever the type of its value.
		return mSharedPreferences.contains(key);
	}
}
