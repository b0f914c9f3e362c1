/*
 * Wraps a Decoder so that any structure it begins is read by a CompositeDecoderWrapper, which
 * substitutes strategy for placeholder fields. DeserializationStrategyWrapper passes it to the
 * placeholder type's deserializer and then reads result.
 */
package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

class DecoderWrapper<T>(
    private val decoder: Decoder,
    private val strategy: DeserializationStrategy<T>,
) : Decoder by decoder {
    private var placeholderDecoder: CompositeDecoderWrapper<T>? = null

    val result: T?
        get() = placeholderDecoder?.result

    // Lets the deserializer read through this wrapper instead of the wrapped decoder.
    override fun <V> decodeSerializableValue(deserializer: DeserializationStrategy<V>): V =
        super.decodeSerializableValue(deserializer)

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        // Each call replaces the stored wrapper, so result comes from the most recently begun
        // structure.
        return CompositeDecoderWrapper<T>(decoder.beginStructure(descriptor), strategy).also {
            placeholderDecoder = it
        }
    }
}
