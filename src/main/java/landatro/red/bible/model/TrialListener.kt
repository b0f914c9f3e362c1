package landatro.red.bible.model

/**
 * Callbacks are keyed by versionId; onStatusChanged may receive a null status.
 */
interface TrialListener {

    /**
     * The trial status has changed for the given versionId.
     */
    fun onStatusChanged(versionId: Int, status: TrialStatus?)

    /**
     * A trial reminder has become active for the given versionId.
     */
    fun onReminder(versionId: Int, reminder: TrialReminder)
}
