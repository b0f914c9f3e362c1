/*
 * One server entry: a cache type and the cutoff date its last local clear must reach.
 */
package landatro.red.cache

import java.util.Date
import kotlinx.serialization.Serializable
import red.platform.DateSerializer
import red.platform.threads.freeze

@Serializable
data class CacheClearSetting(
    val type: CacheType,
    @Serializable(with = DateSerializer::class)
    val date: Date,
) {
    init { freeze() }
}
