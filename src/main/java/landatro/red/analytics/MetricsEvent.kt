/*
 * Base for metrics events whose bytes go to DataMan.collect under their collector type. logSuspend
 * waits for this, while log launches it on a coroutine without waiting.
 */
package landatro.red.analytics

import red.platform.threads.freeze
import red.tasks.CoroutineDispatchers

abstract class MetricsEvent {
    protected abstract val type: CollectorType

    protected abstract val key: String

    protected abstract fun toBytes(): ByteArray

    suspend fun logSuspend() {
        val bytes = toBytes()
        bytes.freeze()
        DataMan.collect(type, bytes)
    }

    fun log() {
        this.freeze()
        CoroutineDispatchers.launch {
            logSuspend()
        }
    }
}
