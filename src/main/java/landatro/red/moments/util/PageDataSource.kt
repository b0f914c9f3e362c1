/*
 * Declares what a paged source supplies: page size, buffer limit, a per-item fetch test, and
 * suspending page fetch and observation.
 */
package landatro.red.moments.util

import kotlinx.coroutines.flow.Flow

interface PageDataSource<T> {
    fun getPageSize(): Int
    fun getMaxPageBuffer(): Int
    fun isFetchable(item: T): Boolean
    suspend fun fetchPage(page: Int): Int?
    suspend fun getPage(page: Int): Flow<List<T>>
}
