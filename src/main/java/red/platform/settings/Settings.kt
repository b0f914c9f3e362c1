/*
 * Gives the SDK three named SharedPreferences files, each wrapped in a Store that is built lazily
 * and read through typed getters with defaults. Changes go through an Editor from Store.edit: its
 * put, remove and clear calls chain and only stage changes, which reach the file when commit runs.
 */
package red.platform.settings

import android.content.Context
import android.content.SharedPreferences
import red.platform.GlobalContext

/**
 * The SDK's settings: named stores kept in the app's shared preferences.
 */
object Settings {
    /**
     * Each Store is created on first use; the preferences file behind it is fetched from
     * GlobalContext on every access.
     */
    val defaultSettings: Store by lazy { Store("red.settings.default") }
    val redSettings: Store by lazy { Store("red.settings") }
    val bibleSharedSettings: Store by lazy { Store("red.settings.bible.shared") }

    class Store internal constructor(private val name: String) {
        /**
         * Not cached, so each call uses whatever context GlobalContext holds at that moment.
         */
        private val preferences: SharedPreferences
            get() = GlobalContext.context.getSharedPreferences(name, Context.MODE_PRIVATE)

        fun getString(key: String, default: String? = null): String? = preferences.getString(key, default)
        fun getInt(key: String, default: Int = 0): Int = preferences.getInt(key, default)
        fun getLong(key: String, default: Long = 0L): Long = preferences.getLong(key, default)
        fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)
        fun getKeys(): Set<String> = preferences.all.keys

        fun edit(): Editor = Editor(preferences.edit())
    }

    class Editor internal constructor(private val editor: SharedPreferences.Editor) {
        fun putString(key: String, value: String?): Editor = apply { editor.putString(key, value) }
        fun putInt(key: String, value: Int): Editor = apply { editor.putInt(key, value) }
        fun putLong(key: String, value: Long): Editor = apply { editor.putLong(key, value) }
        fun putBoolean(key: String, value: Boolean): Editor = apply { editor.putBoolean(key, value) }
        fun remove(key: String): Editor = apply { editor.remove(key) }
        fun clear(): Editor = apply { editor.clear() }
        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        fun commit(): Boolean = editor.commit()
    }
}
