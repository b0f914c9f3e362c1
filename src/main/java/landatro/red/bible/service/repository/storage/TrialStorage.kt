/*
 * Keeps per-version trial state as JSON strings under keys made of "red.bible.trial." plus the
 * version id, next to an integer pending-trial version under its own key in the shared bible
 * settings. Saving takes the key from the trial's own version field, while saveAndSetPending also
 * records the separately passed id as pending within the same commit.
 */
package landatro.red.bible.service.repository.storage

import red.platform.http.json
import red.platform.settings.Settings
import landatro.red.bible.service.repository.storage.bible.TrialState

object TrialStorage {
    private const val TRIAL = "red.bible.trial."
    private const val PENDING_TRIAL = "red.bible.trial.pending"

    fun getPendingTrialVersion(): Int {
        return Settings.bibleSharedSettings.getInt(PENDING_TRIAL)
    }

    fun get(versionId: Int): TrialState? {
        return Settings.bibleSharedSettings.getString(getKey(versionId))?.let { trialState ->
            json.decodeFromString(TrialState.serializer(), trialState)
        }
    }

    fun remove(versionId: Int) {
        Settings.bibleSharedSettings.edit().remove(getKey(versionId)).commit()
    }

    fun save(trial: TrialState) {
        Settings.bibleSharedSettings.edit().putString(getKey(trial.version), json.encodeToString(TrialState.serializer(), trial)).commit()
    }

    fun saveAndSetPending(trial: TrialState, versionId: Int) {
        Settings.bibleSharedSettings.edit().putString(getKey(trial.version), json.encodeToString(TrialState.serializer(), trial))
            .putInt(PENDING_TRIAL, versionId)
            .commit()
    }

    fun clearPending() {
        // Removing only when the key exists avoids committing an edit that changes nothing.
        if (Settings.bibleSharedSettings.getKeys().contains(PENDING_TRIAL)) {
            Settings.bibleSharedSettings.edit().remove(PENDING_TRIAL).commit()
        }
    }

    fun reset() {
        Settings.bibleSharedSettings.let { settings ->
            val settingKeys = settings.getKeys().toSet()
            settings.edit().also { editor ->
                settingKeys.forEach { key ->
                    if (key.startsWith(TRIAL)) {
                        editor.remove(key)
                    }
                }
            }.commit()
        }
    }

    private fun getKey(versionId: Int): String {
        return "$TRIAL$versionId"
    }
}
