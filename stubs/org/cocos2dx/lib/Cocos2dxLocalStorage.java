package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Cocos2d-x engine's local storage (the game's key-value store): it keeps each
 * item in the app's shared preferences.
 */
public class Cocos2dxLocalStorage {
    private static SharedPreferences storage() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
    }

    public static void setItem(String key, String value) {
        storage().edit().putString(key, value).commit();
    }

    public static String getItem(String key) {
        return storage().getString(key, null);
    }

    public static void removeItem(String key) {
        storage().edit().remove(key).commit();
    }
}
