/*
 * Launches background work on user changes: it refreshes the selected Bible versions when a user
 * is present, or clears the agreement cache.
 */
package landatro.red.bible.service

import red.tasks.CoroutineDispatchers

import landatro.red.bible.service.repository.AgreementRepository
import landatro.red.security.User
import landatro.red.security.UserListener

internal class BibleUsersListener : UserListener {
    private val bibleService by BibleService()

    override fun onUserChanged(user: User?, exception: Throwable?, justLoggedIn: Boolean) {
        // A non-null user is checked first, so it never clears the cache; a null user with
        // justLoggedIn true does nothing.
        when {
            (user != null) -> CoroutineDispatchers.launch {
                bibleService.updateSelectedVersions()
            }
            (!justLoggedIn) -> CoroutineDispatchers.launch {
                AgreementRepository.clearCache()
            }
        }
    }
}
