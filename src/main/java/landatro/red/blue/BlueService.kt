/*
 * Routes feature state and enrollment work for the current user to StateManager and
 * EnrollmentManager. getState looks the user up synchronously, while setState, enroll and update
 * suspend for the lookup. enroll, update and reset act only in the Bible app type and always use
 * the fixed "prayer-beta" feature id.
 */
package landatro.red.blue

import red.Red
import red.RedAppType
import landatro.red.blue.api.model.state.State
import landatro.red.security.User
import landatro.red.security.service.UsersService
import landatro.red.security.service.getCurrentUserSync

object BlueService {

    fun addStateListener(listener: BlueFeatureStateListener) =
        StateManager.addListener(listener)

    fun removeStateListener(listener: BlueFeatureStateListener) =
        StateManager.removeListener(listener)

    fun isEnrolled(featureId: String) =
        EnrollmentManager.isEnrolled(featureId)

    /** Returns the state of a feature for the current user, or null if not logged in. */
    internal fun getState(featureId: String): State? {
        return UsersService.getCurrentUserSync().let {
            if(it != null) {
                // getState is called as an extension on the user within StateManager's scope.
                with(StateManager) { it.getState(featureId) }
            }
            else null
        }
    }

    /** Set state.
     * @throws IllegalStateException If not logged in.*/
    internal suspend fun setState(featureId: String, state: State): State? {
        val user = UsersService.getCurrentUser() ?: throw IllegalStateException("Not logged in")
        return StateManager.setState(user, featureId, state)
    }

    /** Enrolls the current user in the country enrollment, in the Bible app only. */
    internal suspend fun enroll() {
        // With no logged-in user this returns quietly, unlike setState, which throws.
        val user = UsersService.getCurrentUser() ?: return

        if(Red.applicationType != RedAppType.Bible) return
        val enrollment = EnrollmentManager.createCountryEnrollment("prayer-beta")
        EnrollmentManager.enroll(user, enrollment)
    }

    internal suspend fun update() {
        // The user lookup runs before the app-type check, so it happens even in apps where update
        // then does nothing.
        val user = UsersService.getCurrentUser() ?: return

        if(Red.applicationType != RedAppType.Bible) return
        val enrollment = EnrollmentManager.createCountryEnrollment("prayer-beta")
        EnrollmentManager.enroll(user, enrollment)

        // The state check runs only after enroll has returned, for the same user and feature id.
        StateManager.checkState(user, "prayer-beta")
    }

    /**
     * The user is passed in rather than looked up because BlueListener calls this after logout,
     * when there may be no current user.
     */
    internal suspend fun reset(user: User) {
        if(Red.applicationType != RedAppType.Bible) return
        StateManager.clearState(user, "prayer-beta")
    }
}
