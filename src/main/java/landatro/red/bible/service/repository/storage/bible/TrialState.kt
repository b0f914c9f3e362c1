/*
 * Tracks a day-based trial as an immutable, frozen value that advances by returning copies. The
 * bundle constructor starts an active trial with one UTC day per trial day and an expiry that many
 * days ahead, both read from the shared dateFactory clock. process() advances the trial at most
 * once per UTC day. It moves elapsed days into trialedDays, consumes reminders that are due, and
 * may switch the status to Expiring.
 */
package landatro.red.bible.service.repository.storage.bible

import java.util.Date

import kotlinx.serialization.Serializable

import red.platform.DateSerializer
import red.platform.Log
import red.platform.TimeZones
import red.platform.now
import red.platform.toCalendar
import red.platform.toMillis
import red.platform.threads.AtomicReference
import red.platform.threads.freeze

import landatro.red.bible.model.TrialConfiguration
import landatro.red.bible.model.TrialReminder
import landatro.red.bible.model.TrialStatus
import landatro.red.bible.service.SupportedBibleBundle

@Serializable
data class TrialState(
    val version: Int,
    val totalDays: Int = 0,
    val lastDateProcessed: TrialDate = TrialDate(-1, -1),
    val remainingDays: List<TrialDate> = listOf(),
    val trialedDays: List<TrialDate> = listOf(),

    @Serializable(with = DateSerializer::class)
    val expires: Date = now(),

    val status: TrialStatus = TrialStatus.Unknown,
    val reminders: List<TrialReminder> = listOf(),
    val latestPastReminder: TrialReminder? = null
) {

    /**
     * Example: with trialDays = 3, remainingDays holds today and the next two UTC days, and
     * expires falls three days after the current clock time.
     */
    constructor(bundle: SupportedBibleBundle) : this(
        version = bundle.version,
        totalDays = bundle.configuration.trialDays,
        remainingDays = getRemainingDays(bundle.configuration),
        expires = getExpires(bundle.configuration),
        status = TrialStatus.Active,
        reminders = bundle.configuration.reminders
    )

    init {
        freeze()
    }

    companion object {
        /**
         * Every date calculation reads this clock, so replacing its value changes what "today"
         * means for new trials and for process().
         */
        internal val dateFactory = AtomicReference<() -> Date>({ now() }.freeze())

        private fun getRemainingDays(configuration: TrialConfiguration): List<TrialDate> {
            val days = mutableListOf<TrialDate>()
            val calendar = dateFactory.value().toCalendar(TimeZones.UTC)
            var nextDays = configuration.trialDays
            while (nextDays > 0) {
                days.add(TrialDate(calendar))
                calendar.dayOfYear = calendar.dayOfYear + 1
                nextDays--
            }

            return days
        }

        private fun getExpires(configuration: TrialConfiguration): Date {
            val calendar = dateFactory.value().toCalendar(TimeZones.UTC)
            calendar.dayOfYear = calendar.dayOfYear + configuration.trialDays
            return calendar.toDate()
        }
    }

    fun expired() = copy(status = TrialStatus.Expired)
    fun failed() = copy(status = TrialStatus.Failed)
    fun completed() = copy(status = TrialStatus.Completed)

    fun process(): TrialState {
        if (status != TrialStatus.Active) {
            Log.w("TrialState", "Not processing state: $status")
            return this
        }

        val date = dateFactory.value()

        val calendar = date.toCalendar(TimeZones.UTC)
        val utcNow = TrialDate(calendar)
        if (utcNow == lastDateProcessed) {
            Log.w("TrialState", "Not processing, still on the same day")
            return this
        }

        // This check returns Expiring without recording lastDateProcessed.
        if (remainingDays.isEmpty() || date.toMillis() >= expires.toMillis()) {
            Log.w("TrialState", "Trial has no remaining days or now >= expires")
            return copy(status = TrialStatus.Expiring)
        }

        // toMutableSet keeps list order, so first() below is always the earliest remaining day.
        var unavailableDays = remainingDays.toMutableSet()
        var availableDays = trialedDays.toMutableSet()

        // move every day up to today from the remaining days to the trialed days
        while (unavailableDays.isNotEmpty() && utcNow >= unavailableDays.first()) {
            val next = unavailableDays.first()
            unavailableDays.remove(next)
            availableDays.add(next)
        }

        var latestPastReminder: TrialReminder? = latestPastReminder
        val sentReminders = mutableSetOf<TrialReminder>()
        for (r in reminders.sortedBy { it.day }) {
            // A reminder is due once the number of trialed days reaches its day. For example, a
            // day-2 reminder is sent on the second trial day. Sorting by day makes
            // latestPastReminder the latest reminder that is due.
            if (r.day <= availableDays.count()) {
                sentReminders.add(r)
                latestPastReminder = r
            }
        }

        // Once every remaining day has been used, the trial becomes Expiring.
        val newStatus = when {
            unavailableDays.isEmpty() -> TrialStatus.Expiring
            else -> status
        }

        // Sent reminders are removed from the list, so each one is reported only once.
        return copy(
            lastDateProcessed = utcNow,
            remainingDays = unavailableDays.toList(),
            trialedDays = availableDays.toList(),
            status = newStatus,
            reminders = reminders - sentReminders,
            latestPastReminder = latestPastReminder
        )
    }
}
