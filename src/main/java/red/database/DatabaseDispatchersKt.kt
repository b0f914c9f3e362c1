/*
 * Adapts SQLDelight queries into flows of result lists: asFlowList goes through asFlow into
 * mapToList, which runs executeAsList inside CoroutineDispatchers.withDatabase for each emitted
 * query.
 */
@file:JvmName("DatabaseDispatchersKt")

package red.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.runtime.coroutines.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import red.tasks.CoroutineDispatchers

fun <T : Any> Query<T>.asFlowList(): Flow<List<T>> = asFlow().mapToList()

fun <T : Any> Flow<Query<T>>.mapToList(): Flow<List<T>> =
    map { query ->
        CoroutineDispatchers.withDatabase { query.executeAsList() }
    }
