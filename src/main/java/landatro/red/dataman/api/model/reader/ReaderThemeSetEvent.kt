/*
 * Records that the reader theme was set, as an analytics event whose theme may be null. The theme
 * is protobuf field 1 and JSON key theme_id. The creation time is field 200 and defaults to the
 * moment the object is built.
 */
package landatro.red.dataman.api.model.reader

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@Serializable
@SerialName("reader.ReaderThemeSetEvent")
data class ReaderThemeSetEvent(
    @ProtoNumber(1) @Serializable(ReaderThemeSerializer::class) @SerialName("theme_id") val themeId: ReaderTheme? = null,
    @ProtoNumber(200) @Serializable(DateSerializer::class)
    override val created: Date = now()
): AbstractAnalyticsEvent(), java.io.Serializable {
    init {
        freeze()
    }
}
