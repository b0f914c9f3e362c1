/*
 * Serializable record pairing user settings with the time they were updated, which is read and
 * written under the key "updated_dt" through DateSerializer; both fields default to null, so
 * either may be absent.
 */
package landatro.red.model

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import red.platform.DateSerializer
import red.platform.threads.freeze

@Serializable
data class UserSettingsData(
    @Serializable(with = DateSerializer::class)
    @SerialName("updated_dt")
    val updated: Date? = null,
    val settings: UserSettings? = null
) {
    /**
     * Runs on every construction, including copy(), so each instance goes through freeze().
     */
    init {
        freeze()
    }
}
