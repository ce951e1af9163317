package com.nordedex.whizkids.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept for the session in the app's preferences; "" for a key never set.
 */
public class SessionData {

    public static final String USER_TOKEN = "USER_TOKEN";

    private final SharedPreferences preferences;

    public SessionData(Context context) {
        // Every instance reads and writes the same private preferences file.
        preferences = context.getSharedPreferences("SessionData", Context.MODE_PRIVATE);
    }

    public String getObjectAsString(String key) {
        return preferences.getString(key, "");
    }

    public void setObjectAsString(String key, String value) {
        // commit writes synchronously before returning, so a read right after sees the value.
        preferences.edit().putString(key, value).commit();
    }
}
