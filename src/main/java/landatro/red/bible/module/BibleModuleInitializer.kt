/*
 * Hooks the Bible module into shared app services in two phases. initialize() first registers,
 * synchronously, a chapter-part serializer, a deep link handler, a users listener, a version
 * resolver and a cache-clear listener. It then launches a coroutine that, unless the companion
 * flag disables it, attaches the moments listener and initializes the Bible service, plus its
 * trial on Android. It then touches the current reference and version and starts separate
 * coroutines to finalize trials and cache the verse of the day offline.
 */
package landatro.red.bible.module

import red.platform.Log
import red.platform.PlatformType
import red.platform.getPlatformType
import red.platform.threads.AtomicReference
import red.platform.threads.set
import red.tasks.CoroutineDispatchers
import landatro.red.bible.deeplink.BibleDeepLinkHandler
import landatro.red.bible.model.ChapterPartSerializer
import landatro.red.bible.model.ChapterPartSerializerImpl
import landatro.red.bible.reference.VersionResolver
import landatro.red.bible.service.BibleMomentsListener
import landatro.red.bible.service.BibleService
import landatro.red.bible.service.BibleUsersListener
import landatro.red.bible.service.IBibleService
import landatro.red.bible.service.IVerseOfTheDayService
import landatro.red.bible.service.VerseOfTheDayService
import landatro.red.cache.CacheClearService
import landatro.red.deeplink.DeepLinks
import landatro.red.moments.service.IMomentsService
import landatro.red.moments.service.MomentsService
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

class BibleModuleInitializer {
    private val usersService by UsersService()
    private val momentsService by MomentsService()
    internal val bibleService by BibleService()
    internal val votdService by VerseOfTheDayService()

    private val bibleUsersListener = BibleUsersListener()
    private val bibleMomentsListener = BibleMomentsListener()
    private val cacheClearListener = ClearCacheListenerImpl()

    fun initialize() {
        ChapterPartSerializer.initialize(ChapterPartSerializerImpl())
        DeepLinks.addHandlers(BibleDeepLinkHandler)

        usersService.addListener(bibleUsersListener)
        VersionResolver.resolver = VersionResolverImpl()
        CacheClearService.register(cacheClearListener)

        // Everything from here runs in the launched coroutine, so the service may still be
        // uninitialized when initialize() returns.
        CoroutineDispatchers.launch {
            // This return sits outside the try, so a disabled run also skips verifyDownloadIds in
            // the finally.
            if(initializedDisabled) return@launch
            try {
                momentsService.addListener(bibleMomentsListener)
                bibleService.initialize()
                if (getPlatformType() == PlatformType.Android) {
                    bibleService.initializeTrial()
                }
                // The value is discarded; this read and the next call are made only for their
                // effect inside the service.
                bibleService.currentReference
                bibleService.getCurrentVersion()
                // Each task catches and logs its own exception, so a failure in one is only
                // logged.
                CoroutineDispatchers.launch {
                    try {
                        bibleService.finalizeTrials()
                    }
                    catch (e: Exception) {
                        Log.e("BibleModuleInitializer", "Failed to finalize trials", e)
                    }
                }
                CoroutineDispatchers.launch {
                    try {
                        votdService.cacheOfflineVotd()
                    }
                    catch (e: Exception) {
                        Log.e("BibleModuleInitializer", "Failed to cache votd offline", e)
                    }
                }
            } finally {
                // Download ids are verified even when initialization fails
                bibleService.verifyDownloadIds()
            }
        }
    }

    companion object {
        /**
         * The flag lives in an atomic reference so a value set from another thread is seen by the
         * launched coroutine.
         */
        private val _initializeDisabled = AtomicReference(false)

        var initializedDisabled: Boolean
            get() = _initializeDisabled.value
            set(value) { _initializeDisabled.set(value) }
    }
}
