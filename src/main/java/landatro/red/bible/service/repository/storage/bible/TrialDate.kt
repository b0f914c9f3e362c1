/*
 * Serializable date stored as day-of-year and year, built directly or from a Calendar, and ordered
 * by year then day.
 */
package landatro.red.bible.service.repository.storage.bible

import kotlinx.serialization.Serializable
import red.platform.Calendar
import red.platform.threads.freeze

@Serializable data class TrialDate(
    val day: Int,
    val year: Int
) {
    init {
        this.freeze()
    }

    constructor(calendar: Calendar) : this(
        day = calendar.dayOfYear,
        year = calendar.year
    )

    /**
     * Year decides first and day breaks ties, so day 300 of 2020 gives -1 against day 5 of 2021.
     */
    operator fun compareTo (other: TrialDate): Int {
        return if (year == other.year && day == other.day) 0
        else if (year <= other.year && (year != other.year || day <= other.day)) -1
        else 1
    }
}
