/*
 * Holds protobuf-serializable per-platform flags, all false by default; allowed picks the one
 * matching the running platform.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.PlatformType
import red.platform.platformType
import red.platform.threads.freeze
import landatro.red.bible.reference.BiblePlatforms

@Serializable
data class Platforms(
        @ProtoNumber(1) override val android: Boolean = false,
        @ProtoNumber(2) override val blackberry: Boolean = false,
        @ProtoNumber(3) override val ios: Boolean = false,
        @ProtoNumber(4) override val win8: Boolean = false,
        @ProtoNumber(5) override val wp7: Boolean = false
) : BiblePlatforms{
    init {
        // Freezes each instance as soon as it is constructed.
        this.freeze()
    }

    override val allowed: Boolean
        get() = when (platformType) {
            PlatformType.iOS -> ios
            // JVM runs read the android flag; any platform type not listed gives false.
            PlatformType.Android, PlatformType.Jvm -> android
            else -> false
        }

}
