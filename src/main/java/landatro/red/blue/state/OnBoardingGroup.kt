/*
 * Declares four onboarding group values, including UNKNOWN, with no behaviour attached.
 */
package landatro.red.blue.state

enum class OnBoardingGroup {
    UNKNOWN,
    NEITHER,
    TEST,
    CONTROL
}
