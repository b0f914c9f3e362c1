/*
 * Shares one LruCache of users keyed by id, handing it a UsersApi.getUser call to fetch any id.
 */
package landatro.red.security.service

import red.util.LruCache
import landatro.red.security.User
import landatro.red.security.api.UsersApi

object UserCache {
    private val cache = LruCache<Int, User>(25)

    suspend fun getUser (id: Int) : User? {
        return cache.getOrFetch(id) { UsersApi.getUser(id) }
    }
}
