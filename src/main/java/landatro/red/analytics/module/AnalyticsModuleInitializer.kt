/*
 * Attaches the analytics user-id listener to the users service, then fetches the current user on a
 * background coroutine and passes it to the same listener, so a user signed in before registration
 * is still reported.
 */
package landatro.red.analytics.module

import red.platform.threads.freeze
import red.tasks.Dispatchers
import landatro.red.analytics.AnalyticsUserIdListener
import landatro.red.security.service.UsersService

internal class AnalyticsModuleInitializer() {
  private val usersService by UsersService()
  /**
   * Frozen once here so the single instance can be used from the background dispatcher.
   */
  private val analyticsUserIdListener = AnalyticsUserIdListener().also { it.freeze() }

  fun initialize() {
    usersService.addListener(analyticsUserIdListener)
    Dispatchers.backgroundDispatcher.dispatchCoroutine {
      usersService.getCurrentUser()?.also { currentUser ->
        analyticsUserIdListener.onUserChanged(currentUser, null, false)
      }
    }
  }
}
