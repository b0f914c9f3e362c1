/*
 * Decides when cached data of each type should be discarded and notifies registered listeners.
 * check() does nothing on the very first run and later launches a background fetch of remote
 * settings. clear(settings) then notifies listeners only for types whose server date is newer than
 * the stored last-clear time, which persists in default settings under a per-type key.
 */
package landatro.red.cache

import java.util.Date
import red.listeners.Listeners
import red.platform.Log
import red.platform.newDate
import red.platform.now
import red.platform.settings.Settings
import red.platform.toDateTime
import red.platform.toMillis
import red.tasks.CoroutineDispatchers

object CacheClearService {

    private val listeners = Listeners<CacheClearListener>()

    init {
        listeners.addListener(LocalesClearListener)
    }

    private fun getKey(type: CacheType) = "red.cache.clear.$type"

    fun register(listener: CacheClearListener) {
        listeners.addListener(listener)
    }

    /**
     * A stored 0, which is also the default when the key is absent, means never cleared and yields
     * null.
     */
    fun getLastCleared(type: CacheType): Date? =
        Settings.defaultSettings.getLong(getKey(type), 0L).takeIf { it > 0 }
            ?.let {
                it.toDateTime()
                newDate(it)
            }

    private fun setLastCleared(type: CacheType, date: Date) {
        Settings.defaultSettings.edit().putLong(getKey(type), date.toMillis()).commit()
    }

    suspend internal fun checkNow() {
        val response = CacheClearApi.getSettings()
        if (response == null) {
            Log.w("CacheClearService", "Cache clear settings not found")
            return
        }
        clear(response)
    }

    suspend fun clear(type: CacheType) {
        // Unlike clear(settings), this always notifies and records no last-clear time.
        listeners.suspendedNotifyListeners { it.onClearCache(type) }
    }

    suspend fun clear(settings: CacheClearSettings) {
        for (setting in settings.settings) {
            val lastCleared = getLastCleared(setting.type)
            // Skips when the last local clear is at or after the server date: cleared at 1000 ms
            // with a server date of 900 skips, while a server date of 1200 clears.
            if (lastCleared != null && lastCleared.toMillis() >= setting.date.toMillis()) continue

            // Stores the current time rather than the server date, so this type is cleared again
            // only after the server posts a later date.
            setLastCleared(setting.type, now())
            listeners.suspendedNotifyListeners { it.onClearCache(setting.type) }
        }
    }

    fun check() {
        if (Settings.defaultSettings.getBoolean("cache.first_run", true)) {
            Settings.defaultSettings.edit().putBoolean("cache.first_run", false).commit()
        } else {
            CoroutineDispatchers.launch {
                // Logs failures here so they don't escape the launched coroutine.
                try {
                    checkNow()
                } catch (e: Exception) {
                    Log.e("CacheClearService", "Failed to check cache clear settings", e)
                }
            }
        }
    }
}

fun CacheClearService.clearNow(type: CacheType) {
    CoroutineDispatchers.launch { clear(type) }
}
