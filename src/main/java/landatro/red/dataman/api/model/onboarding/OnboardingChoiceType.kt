/*
 * Defines the three onboarding choices, each with its JSON name and integer wire id.
 */
package landatro.red.dataman.api.model.onboarding

enum class OnboardingChoiceType(internal val serialName: String, internal val serialId: Int) {
    EXPLORE("explore", 0), HABIT("habit", 1),  READ("read", 2)
}
