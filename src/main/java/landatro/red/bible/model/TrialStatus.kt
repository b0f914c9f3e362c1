package landatro.red.bible.model

/** Cases describe the status of a trial. */
enum class TrialStatus {
    /** Status is unknown. */
    Unknown,

    /** Trial is active. */
    Active,

    /** Trial is active, but is expiring soon. */
    Expiring,

    /** Trial has expired. */
    Expired,

    /**
     * Trial failed; distinct from Expired.
     */
    Failed,

    /**
     * Trial finished; distinct from Expired.
     */
    Completed,
}
