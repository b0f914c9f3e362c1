/*
 * Maps language tags to locale headers from a locales service, keeping them in shared settings and
 * in two atomic in-memory caches. The public getters lazily call initialize. Under the suspending
 * lock, initialize either fetches headers synchronously when none are saved, or decodes the saved
 * JSON at once while a background coroutine refreshes it. Both paths end in the private
 * initialize, which rebuilds the header map and the bible tag set together. getApiTag works on its
 * own, storing one API tag per language tag in settings.
 */
package landatro.red.locales.module

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import red.platform.Log
import red.platform.http.json
import red.platform.localization.Locales
import red.platform.localization.assetLocales
import red.platform.localization.toLowerCase
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.resolvers.locales.LocaleHeader
import red.resolvers.locales.LocalesServiceResolver
import red.tasks.CoroutineDispatchers
import landatro.red.locales.service.ILocalesService
import landatro.red.locales.service.LocalesService
import landatro.red.locales.api.model.LocaleHeader as APILocaleHeader

internal class LocalesServiceResolverImpl : LocalesServiceResolver {
    private val service: ILocalesService by LocalesService()
    private val lock: SuspendedLock = SuspendedLock()
    private val localeHeadersCache: AtomicReference<Map<String, LocaleHeader>?> =
        AtomicReference(null)
    private val bibleTagsCache: AtomicReference<Set<String>?> = AtomicReference(null)
    private val _initializing: AtomicReference<Boolean> = AtomicReference(false)
    override val initializing get() = _initializing.value

    /**
     * A stored tag is returned at once, and the launched job only rewrites that same value under
     * the same key. The service is called only when no tag is stored; its result is committed
     * before returning, and any exception from it reaches the caller.
     */
    override suspend fun getApiTag(languageTag: String): String {
        val key: String = "red.locale.headers.$languageTag"
        val existingTag = Settings.bibleSharedSettings.getString(key)
        if (existingTag != null) {
            CoroutineDispatchers.launch {
                try {
                    Settings.bibleSharedSettings
                        .edit()
                        .putString(key, existingTag)
                        .commit()
                } catch (e: Exception) {
                    Log.e("Locales", "Failed to update tag", e)
                }
            }

            return existingTag
        }
        val newTag = service.getApiTag(languageTag)
        Settings.bibleSharedSettings
            .edit()
            .putString(key, newTag)
            .commit()

        return newTag
    }

    override suspend fun getLocaleHeader(languageTag: String): LocaleHeader? {
        // The cache can still be null after initialize, for example when refresh returns early
        // because there are no asset locales, so callers must handle a null result.
        if (localeHeadersCache.value == null) {
            initialize()
        }

        // Keys are normalized locales, so "en-US" and "en_us" find the same entry.
        return localeHeadersCache.value?.get(languageTag.normalized)
    }

    override suspend fun getBibleTags(): Set<String>? {
        if (bibleTagsCache.value == null) {
            initialize()
        }

        return bibleTagsCache.value
    }

    /**
     * This does not call initialize, so before the cache is filled it always logs and returns
     * null. If several headers share a normalized API tag, the first in map order wins.
     */
    override suspend fun findByApiLanguageTag(apiLanguageTag: String): LocaleHeader? {
        val normalizedTag = apiLanguageTag.normalized
        val header =
            localeHeadersCache.value?.values?.firstOrNull { it.apiLanguageTag.normalized == normalizedTag }
        if (header == null) {
            Log.e(
                "LocaleModuleInitializer",
                "Failed to find header using $apiLanguageTag -> ${localeHeadersCache.value?.keys}",
            )
        }

        return header
    }

    suspend fun initialize() {
        // Unlocked fast path; the same check is repeated after locking because another caller may
        // fill the cache while this one waits.
        if (localeHeadersCache.value != null) {
            return
        }

        val lockOwner = newLockOwner()
        try {
            lock.lock(lockOwner)
            if (localeHeadersCache.value != null) {
                return
            }

            try {
                // The flag is cleared in the finally block even if refresh or decoding throws.
                _initializing.setAssertTrue(true)
                val savedHeaders = Settings.bibleSharedSettings.getString("red.locale.headers")
                if (savedHeaders == null) {
                    // The owner that already holds the lock is passed on, so the nested lock call
                    // in the private initialize comes from that same owner.
                    refresh(lockOwner)
                } else {
                    // Use the cached headers now and refresh them in the background
                    CoroutineDispatchers.launch {
                        try {
                            refresh(newLockOwner())
                        } catch (e: Exception) {
                            Log.e("Locales", "Failed to refresh tags", e)
                        }
                    }

                    // If the saved JSON fails to decode, the caches stay null and the exception
                    // propagates after the flag is cleared and the lock released.
                    val headers =
                        json.decodeFromString<List<APILocaleHeader>>(
                            serializer,
                            savedHeaders,
                        ).toLocaleHeaders()
                    initialize(lockOwner, headers)
                }
            } finally {
                _initializing.setAssertTrue(false)
            }
        } finally {
            lock.unlock(lockOwner)
        }
    }

    private suspend fun initialize(
        lockOwner: SuspendLockOwner,
        localeHeaders: List<LocaleHeader>,
    ) {
        try {
            lock.lock(lockOwner)
            // New collections are built and then swapped in, so readers never see a half-filled
            // map. When two headers normalize to the same locale, the later one overwrites the
            // earlier.
            val localeHeadersCache = mutableMapOf<String, LocaleHeader>()
            val bibleTagsCache = mutableSetOf<String>()
            localeHeaders.forEach {
                localeHeadersCache[it.locale.normalized] = it
                bibleTagsCache.add(it.bibleLanguageTag)
            }

            this.localeHeadersCache.setAssertTrue(localeHeadersCache)
            this.bibleTagsCache.setAssertTrue(bibleTagsCache)
        } finally {
            lock.unlock(lockOwner)
        }
    }

    /**
     * Headers are saved to settings before the caches are rebuilt, so the next cold start decodes
     * the latest fetch.
     */
    suspend fun refresh(lockOwner: SuspendLockOwner) {
        val assetLocales = Locales.assetLocales
        if (assetLocales.isEmpty()) {
            return
        }

        val headers = service.getLocaleHeaders(assetLocales)
        Settings.bibleSharedSettings
            .edit()
            .putString("red.locale.headers", json.encodeToString(serializer, headers))
            .commit()

        initialize(lockOwner, headers.toLocaleHeaders())
    }

    private val serializer: KSerializer<List<APILocaleHeader>> get() = ListSerializer(APILocaleHeader.serializer())

    /**
     * Example: "pt-BR" becomes "pt_br".
     */
    private val String.normalized get() = replace("-", "_").toLowerCase(Locales.english)

    private fun List<APILocaleHeader>.toLocaleHeaders() =
        this.map {
            LocaleHeader(
                it.bibleLanguageTag,
                it.apiLanguageTag,
                it.locale,
                it.name,
                it.localName,
            )
        }

    init {
        // Runs after every property initializer above it.
        freeze()
    }

    companion object
}
