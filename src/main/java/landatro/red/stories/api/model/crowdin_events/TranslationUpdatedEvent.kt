// The Crowdin event that StoriesApi.addCrowdinEvent posts: a translation of a string updated in a language; written in the form of StringTranslation and Translation beside it.
package landatro.red.stories.api.model.crowdin_events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class TranslationUpdatedEvent(
    @ProtoNumber(1) val event: String? = null,
    @ProtoNumber(2) @SerialName("crowdin_string_id") val crowdinStringId: Int? = null,
    @ProtoNumber(3) @SerialName("language_tag") val languageTag: String? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
