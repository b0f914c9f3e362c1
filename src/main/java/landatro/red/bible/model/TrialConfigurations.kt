/*
 * Holds serializable trial settings as a map from string keys to Int-keyed TrialConfiguration
 * entries, stored under "c".
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Outer wrapper for serialized trial configuration data.
 */
@Serializable
data class TrialConfigurations constructor(
    @SerialName("c")
    val configurations: Map<String,Map<Int,TrialConfiguration>> = emptyMap()
) {
    /**
     * Runs after the map field is set, so freeze() sees the finished instance, including the
     * default empty map.
     */
    init { freeze() }
}
