/*
 * Lists the collector kinds; their order sets the 1-based ordinals used when serializing.
 */
package landatro.red.analytics

enum class CollectorType {
    Test, VerseLookupEvent, PlanDayCompleteEvent, UserRecencyEvent, InstallationEvent, V2
}
