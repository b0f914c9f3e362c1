/*
 * Wraps a query in a RedLiveData of its result list: on becoming active it loads and posts the
 * list on the background dispatcher and adds a listener that reloads on each change; on becoming
 * inactive it removes the listener.
 */
@file:JvmName("LiveDataKt")

package red.database

import com.squareup.sqldelight.Query
import red.lifecycle.RedLiveData
import red.platform.threads.freeze
import red.tasks.Dispatchers

fun <T : Any> Query<T>.toListLiveData(): RedLiveData<List<T>> {
    val query = this
    val liveData = object : RedLiveData<List<T>>() {
        private val listener = object : Query.Listener {
            override fun queryResultsChanged() {
                Dispatchers.backgroundDispatcher.dispatch {
                    query.executeAsList().also { postValue(it) }
                }
            }
        }

        override fun onActive() {
            Dispatchers.backgroundDispatcher.dispatch {
                query.executeAsList().also { postValue(it) }
            }
            // Added after the initial load is dispatched; a change arriving in between just causes
            // another reload.
            query.addListener(listener)
        }

        override fun onInactive() {
            query.removeListener(listener)
        }
    }
    liveData.freeze()
    return liveData
}
