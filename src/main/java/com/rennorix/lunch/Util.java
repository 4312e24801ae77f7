package com.rennorix.lunch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens.
 */
public class Util {

    /**
     * Hides the soft keyboard shown for the window that holds the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window works, since only its window token is used.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The app's settings, kept in its default shared preferences. An unset string reads as "" and
     * an unset flag as false.
     */
    public static class SharedPreferenceUtility {
        private final SharedPreferences preferences;

        private SharedPreferenceUtility(Context context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        public static SharedPreferenceUtility getInstance(Context context) {
            // A new wrapper on every call. All of them read the same default preferences, so their
            // values agree.
            return new SharedPreferenceUtility(context);
        }

        public String getString(String key) {
            return preferences.getString(key, "");
        }

        public void setString(String key, String value) {
            // apply writes to disk later, but a getString right after already sees the new value.
            preferences.edit().putString(key, value).apply();
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public void setBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
