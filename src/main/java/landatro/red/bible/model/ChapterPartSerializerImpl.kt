/*
 * Encodes chapter parts as protobuf CachedChapterPartContent records and decodes them back into
 * CachedInternalChapterPart objects. Other part types are first converted with asCachedPart and
 * then serialized again.
 */
package landatro.red.bible.model

import red.platform.http.DefaultSerializer
import red.platform.http.FormatType
import red.service.ServiceRegistry
import landatro.red.bible.service.IBibleService

class ChapterPartSerializerImpl : IChapterPartSerializer {
    override fun serialize(part: IChapterPart): ByteArray? {
        if (part is CachedInternalChapterPart) {
            val content = CachedChapterPartContent(
                part.content,
                ReferenceDetailWithHuman(part.human, part.reference.usfmList, part.reference.version)
            )
            return DefaultSerializer.serialize(FormatType.PROTOBUF, CachedChapterPartContent.serializer(), content)
        }
        // If the part cannot be converted, null is returned.
        val part = part.asCachedPart() ?: return null
        return serialize(part)
    }

    override fun deserialize(bytes: ByteArray): IChapterPart? {
        try {
            val content = DefaultSerializer.deserialize(
                format = FormatType.PROTOBUF,
                serializer = CachedChapterPartContent.serializer(),
                data = bytes
            ) ?: return null
            // A missing version id, or a version the Bible service cannot supply, gives null.
            val version = ServiceRegistry.get(IBibleService::class).getCachedVersionOrLoadFromDisk(content.reference.versionId ?: return null) ?: return null
            return CachedInternalChapterPart(version, content.reference.reference, content.content.asChapterNode())
        } catch (e: Exception) {
            return null
        }
    }
}
