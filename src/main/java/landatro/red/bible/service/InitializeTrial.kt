/*
 * Installs a supported bible bundle once and enrolls it in a trial, with a boolean in the shared
 * settings used to skip the work on later calls. The flag is written only when no bundle is
 * returned or installation succeeds, so after an exception the next call tries again.
 */
package landatro.red.bible.service

import red.platform.Log
import red.platform.settings.Settings

import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.TrialRepository

private suspend fun BibleServiceImpl.initializeTrial() {
    Log.i("BibleService", "initializing bundles....")

    if (Settings.bibleSharedSettings.getBoolean("red.bible.service.initialized.bundles")) {
        Log.i("BibleService", "bundles already initialized")
        return
    }

    try {
        val bundle = bundlesService.getSupportedBundle()
        if (bundle == null) {
            Log.i("BibleService", "no supported bundle was available (or we didn't need one)")
            Settings.bibleSharedSettings.edit().putBoolean("red.bible.service.initialized.bundles", true).commit()
            return
        }
        Log.i("BibleService", "About to install bundle: $bundle")
        // Enrollment comes before installation, so if installBundle throws, the trial is already
        // enrolled when failed() is reported.
        TrialRepository.instance.enroll(bundle)
        val installed = BibleRepository.installBundle(bundle)
        Log.w("BibleService", "Successfully installed bundle: $installed, and trial has started for $bundle")
        Settings.bibleSharedSettings.edit().putBoolean("red.bible.service.initialized.bundles", true).commit()
    } catch (s: Exception) {
        Log.e("BibleService", "Failed to install bible bundles, will try again", s)
        TrialRepository.instance.failed()
    }
}
