/*
 * Extensions handing an AnalyticsEvent to DataMan, either suspending or launched through
 * CoroutineDispatchers.
 */
@file:JvmName("DataManEventExtKt")

package landatro.red.analytics

import red.tasks.CoroutineDispatchers
import landatro.red.dataman.api.model.AnalyticsEvent

suspend fun AnalyticsEvent.logSuspend() = DataMan.collect(DataManEventImpl(this))
fun AnalyticsEvent.log() {
    CoroutineDispatchers.launch { logSuspend() }
}
