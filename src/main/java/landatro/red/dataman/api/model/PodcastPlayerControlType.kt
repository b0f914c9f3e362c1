/*
 * Player control kinds, each with a hyphenated name written to JSON and an integer id written by
 * other encoders.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.Serializable

@Serializable(with = PodcastPlayerControlTypeSerializer::class)
enum class PodcastPlayerControlType(internal val serialName: String, internal val serialId: Int) {
    OPEN_PLAYER_CONTROL("open-player-control", 0),
    PLAYER_VIEW("player-view", 1),
    QUICK_PLAY_CONTROL("quick-play-control", 2),
    AUDIO_WIDGET("audio-widget", 3),
}
