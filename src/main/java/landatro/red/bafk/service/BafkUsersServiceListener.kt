/*
 * On login, sends a one-time unsubscribe-all request to the service with the user's opt-out date.
 * It records success in a persisted settings flag, so later logins skip the call.
 */
package landatro.red.bafk.service

import java.util.Date
import red.platform.Log
import red.platform.settings.Settings
import red.platform.toMillis
import landatro.red.bafk.model.BafkUnsubscribe
import landatro.red.security.User
import landatro.red.security.service.UsersServiceListener

internal class BafkUsersServiceListener : UsersServiceListener {

    private val bafkService: IBafkService by BafkService()

    override suspend fun onLogin(user: User) {
        Log.i("BafkUsersServiceListener", "onLogin")
        // Goes on only when an opt-out date exists and its millis are above zero. A null date, or
        // one at zero or below, ends the login handling here.
        val date: Date = user.optedOutDate?.let { date -> if (date.toMillis() > 0) date else null } ?: return

        if (gdprOptOutDateSynced) return

        try {
            bafkService.unsubscribeAll(BafkUnsubscribe(date))
            // The flag is set only when the call succeeds, so a failed unsubscribe is retried on
            // the next login.
            gdprOptOutDateSynced = true
        } catch (e: Exception) {
            Log.e("BafkUsersServiceListener", "Failed to unsubscribe all", e)
        }
    }

    companion object {

        private const val gdprOptOutDateSyncedKey = "gdprOptOutDateSynced"

        var gdprOptOutDateSynced: Boolean
            get() = Settings.defaultSettings.getBoolean(gdprOptOutDateSyncedKey)
            private set(value) {
                Settings.defaultSettings.edit().putBoolean(gdprOptOutDateSyncedKey, value).commit()
            }

        /**
         * Clears the persisted flag, so the next login with an opt-out date sends the unsubscribe
         * request again.
         */
        internal fun reset() {
            gdprOptOutDateSynced = false
        }
    }
}
