/*
 * Serializable reminder record whose day is stored under key "d" and defaults to -1 when absent.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
public data class TrialReminder(
    @SerialName("d") val day: Int = -1,
) {
    init {
        freeze()
    }
}
