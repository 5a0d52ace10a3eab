package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences, kept in one private SharedPreferences file. Writes are committed,
 * so they are on disk when a call returns.
 */
public class SPHelper {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("SPHelper", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the value stored under key, of the type it was stored as, or defaultValue when none
	 * is stored.
	 */
	public static Object getValue(Context context, String key, Object defaultValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.contains(key) ? preferences.getAll().get(key) : defaultValue;
	}

	public static void putValue(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	public static void clearAll(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
