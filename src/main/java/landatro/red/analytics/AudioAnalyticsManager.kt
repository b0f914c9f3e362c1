/*
 * Tracks one audio playback session and logs play, stop and complete events built by the injected
 * factories, all tagged with one random session id. onPlay records the start time, onSeekTo adds
 * each jump to the skipped total, and onStop or onComplete add the elapsed time to the played
 * total before logging whole seconds.
 */
package landatro.red.analytics

import java.util.concurrent.atomic.AtomicLong
import red.platform.UUID
import red.platform.currentTimeMillis
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.platform.threads.value
import landatro.red.dataman.api.model.media.AbstractMediaCompleteEvent
import landatro.red.dataman.api.model.media.AbstractMediaPlayEvent
import landatro.red.dataman.api.model.media.AbstractMediaStopEvent

class AudioAnalyticsManager(
        private val playEventFactory: (String, Int, Int) -> AbstractMediaPlayEvent,
        private val stopEventFactory: (String, Int, Int, Int) -> AbstractMediaStopEvent,
        private val completeEventFactory: (String, Int, Int) -> AbstractMediaCompleteEvent
) {
    private val sessionId = UUID.randomUUID().toString()

    private val started = AtomicLong(0)
    private val skippedInMs = AtomicLong(0)
    private val played = AtomicLong(0)
    private val playing = AtomicReference<Boolean>(false)

    /**
     * Integer division truncates, so 1999 ms played reports as 1 second.
     */
    private val secondsPlayed: Int get() = (played.value / 1000).toInt()
    private val secondsSkipped: Int get() = (skippedInMs.value / 1000).toInt()
    private fun getSeconds(ms: Long): Int = (ms / 1000).toInt()

    init {
        freeze()
    }

    fun onPlay(positionMs: Long, durationMs: Long) {
        playing.set(true)
        started.value = currentTimeMillis()
        playEventFactory(sessionId, getSeconds(positionMs), getSeconds(durationMs)).log()
    }

    fun onSeekTo(targetMs: Long, currentMs: Long) {
        // A backward seek gives a negative difference and lowers the total; e.g. seeking from
        // 30000 to 10000 subtracts 20000 ms.
        skippedInMs.value = skippedInMs.value + (targetMs - currentMs)
    }

    private fun stopPlaying() {
        // The playing guard keeps a second stop or complete from counting the same span twice.
        if (playing.value) {
            played.value = played.value + (currentTimeMillis() - started.value)
            playing.set(false)
        }
    }

    fun onStop(positionMs: Long) {
        stopPlaying()
        stopEventFactory(sessionId, secondsSkipped, secondsPlayed, getSeconds(positionMs)).log()
    }

    fun onComplete() {
        stopPlaying()
        completeEventFactory(sessionId, secondsSkipped, secondsPlayed).log()
    }

}
