/*
 * Asks BibleRepository to check for updates; nothing is returned, and nothing here catches errors.
 */
package landatro.red.bible.service

import landatro.red.bible.service.repository.BibleRepository

internal suspend fun updatableVersionItems() {
    BibleRepository.checkForUpdates()
}
