package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Frozen free trial settings.
 *
 *  `d` is the number of trial days
 *  `r` is the list of reminders for the trial
 */
@Serializable
data class TrialConfiguration constructor(
    @SerialName("d")
    val trialDays: Int = 0,
    @SerialName("r")
    val reminders: List<TrialReminder> = emptyList()
) {
    /**
     * Frozen on construction; renaming serial names d or r breaks decoding previously written
     * data.
     */
    init { freeze() }
}
