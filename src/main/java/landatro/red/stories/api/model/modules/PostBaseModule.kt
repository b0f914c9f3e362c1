// The module body that StoriesApi.addModule posts: written from its Post*Module implementations (id, title, createdDt) and BaseModule beside it.
package landatro.red.stories.api.model.modules

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

interface PostBaseModule : Serializable {
    val id: Int?
    val title: String?
    val createdDt: Date?

    companion object {
        // Serializes by the runtime class of each module, so concrete subclasses must be
        // registered polymorphically (StoriesApiSerializer) to encode or decode.
        fun serializer(): KSerializer<PostBaseModule> = PolymorphicSerializer(PostBaseModule::class)
    }
}
