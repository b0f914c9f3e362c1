/*
 * Converts versification JSON to and from typed maps and UTF-8 byte arrays using the platform's
 * shared json instance. Each map shape has one serializer, and that one serializer both decodes
 * and encodes it, so encoding a decoded map gives JSON of the same shape. The decode helpers are
 * what VersificationApi uses on response bodies.
 */
package landatro.red.versification.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import red.platform.http.json
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData

public object VersificationApiSerializer {
    /**
     * JSON object keys are always strings, so the keys go through StringToIntSerializer; {"12": 3}
     * decodes to 12 → 3. Because this is a getter, a new serializer is built on every access.
     */
    private val versionToSchemeIdLoader: KSerializer<Map<Int, Int>> get() =
        MapSerializer(StringToIntSerializer(), Int.serializer())

    /**
     * Two levels of string keys, with a list of verse entries at each inner key.
     */
    private val versificationVerseMapLoader: KSerializer<Map<String, Map<String, List<VersificationVerseData>>>> get() =
        MapSerializer(String.serializer(), MapSerializer(String.serializer(),
            ListSerializer(VersificationVerseData.serializer())))

    private val versificationChapterMapLoader: KSerializer<Map<String, Map<String, VersificationChapterData>>> get() =
        MapSerializer(String.serializer(), MapSerializer(String.serializer(),
            VersificationChapterData.serializer()))

    public fun ByteArray.toVersionToSchemeIdMap(): Map<Int, Int> {
        // The bytes are decoded as UTF-8, and then the text is parsed; malformed JSON or a
        // non-numeric key throws an exception.
        return json.decodeFromString(versionToSchemeIdLoader, decodeToString())
    }

    public fun ByteArray.toVersificationVerseMap(): Map<String, Map<String, List<VersificationVerseData>>> {
        return json.decodeFromString(versificationVerseMapLoader, decodeToString())
    }

    public fun ByteArray.toVersificationChapterMap(): Map<String, Map<String, VersificationChapterData>> {
        return json.decodeFromString(versificationChapterMapLoader, decodeToString())
    }

    public fun Map<Int, Int>.encodeVersionToSchemeIdMapToByteArray(): ByteArray {
        return json.encodeToString(versionToSchemeIdLoader, this).encodeToByteArray()
    }

    public fun Map<String, Map<String, List<VersificationVerseData>>>.encodeVersificationVerseMapToByteArray(): ByteArray {
        return json.encodeToString(versificationVerseMapLoader, this).encodeToByteArray()
    }

    public fun Map<String, Map<String, VersificationChapterData>>.encodeVersificationChapterMapToByteArray(): ByteArray {
        return json.encodeToString(versificationChapterMapLoader, this).encodeToByteArray()
    }
}
