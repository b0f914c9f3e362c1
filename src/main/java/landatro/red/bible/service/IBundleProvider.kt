package landatro.red.bible.service

import landatro.red.bible.model.BibleBundle

/**
 * Provides a BibleBundle
 */
public interface IBundleProvider {

    /**
     * Fetches the BibleBundle
     */
    suspend fun getBundle(): BibleBundle?
}
