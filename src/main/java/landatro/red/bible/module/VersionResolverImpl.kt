/*
 * Resolves versions by forwarding each id to the IBibleService fetched from ServiceRegistry on
 * every call, so no service reference is kept; the instance is frozen at construction.
 */
package landatro.red.bible.module

import red.platform.threads.freeze
import red.service.ServiceRegistry
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.VersionResolver
import landatro.red.bible.service.IBibleService

internal class VersionResolverImpl : VersionResolver {

    init {
        freeze(this)
    }

    override suspend fun getVersion(id: Int): BibleVersion {
        return ServiceRegistry.get(IBibleService::class).getVersion(id)
    }
}
