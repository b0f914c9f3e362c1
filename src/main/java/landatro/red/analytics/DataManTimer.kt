/*
 * Keeps at most one repeating timer that launches the suspend callback on a coroutine. register
 * replaces any earlier timer. unregister runs the old callback once more, then cancels it.
 */
package landatro.red.analytics

import java.util.Timer
import java.util.TimerTask

import red.tasks.CoroutineDispatchers

internal object DataManTimer {
    private var timerCallback: (suspend () -> Unit)? = null
    private var timer: Timer? = null

    fun register(timespan: Int, callback: suspend () -> Unit) {
        unregister()

        // Seconds become milliseconds, so 5 gives 5000. The value serves as both the first delay
        // and the period, so zero or less makes the schedule throw.
        val periodMillis = timespan * 1000L
        timerCallback = callback
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                CoroutineDispatchers.launch { callback() }
            }
        }, periodMillis, periodMillis)
    }

    fun unregister() {
        // run the pending callback one last time before dropping it
        timerCallback?.let {
            CoroutineDispatchers.launch { it() }
        }
        timerCallback = null
        timer?.cancel()
        timer = null
    }
}
