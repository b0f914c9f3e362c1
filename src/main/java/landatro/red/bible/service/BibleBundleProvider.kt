/*
 * Delegates getBundle to a replaceable provider held in an atomic reference; with no provider set,
 * getBundle returns null.
 */
package landatro.red.bible.service

import red.platform.threads.AtomicReference
import red.platform.threads.set
import landatro.red.bible.model.BibleBundle

object BibleBundleProvider: IBundleProvider {
    private val providerRef = AtomicReference<IBundleProvider?>(null)

    var provider: IBundleProvider?
        get() = providerRef.value
        set(value) {
            providerRef.set(value)
        }

    override suspend fun getBundle(): BibleBundle? {
        return provider?.getBundle()
    }
}
