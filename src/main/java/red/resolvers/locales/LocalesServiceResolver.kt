// Looks up locale headers and API language tags; the locales module installs its resolver here (LocalesModuleInitializer).
package red.resolvers.locales

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

interface LocalesServiceResolver {
    /**
     * True while the headers are being loaded.
     */
    val initializing: Boolean

    suspend fun getApiTag(languageTag: String): String

    suspend fun getLocaleHeader(languageTag: String): LocaleHeader?

    suspend fun getBibleTags(): Set<String>?

    suspend fun findByApiLanguageTag(apiLanguageTag: String): LocaleHeader?

    companion object {
        // Atomic, so a resolver set on one thread is seen by readers on other threads.
        private val _resolver = AtomicReference<LocalesServiceResolver?>(null)

        /**
         * The installed resolver, or null while no locales module has installed one.
         */
        var resolver: LocalesServiceResolver?
            get() = _resolver.value
            set(value) = _resolver.setAssertTrue(value)
    }
}
