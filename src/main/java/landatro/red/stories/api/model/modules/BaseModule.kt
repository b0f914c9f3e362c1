/*
 * Declares the common shape of story modules: optional id, title and hidden flag, plus Java
 * serializability.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import landatro.red.stories.shared.IStoriesModule

interface BaseModule : IStoriesModule, Serializable {
    override val id: Int?
    override val title: String?
    val hidden: Boolean?

    companion object {
        // Encodes whichever concrete module is present, chosen at runtime by its class.
        fun serializer(): KSerializer<BaseModule> = PolymorphicSerializer(BaseModule::class)
    }
}
