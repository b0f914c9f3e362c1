/*
 * Decodes one structure's elements and replaces placeholder-typed fields with values read by a
 * strategy the caller supplies. DecoderWrapper creates it in beginStructure. The substituted value
 * lands in result, while the outer deserializer receives a dummy placeholder.
 */
package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

class CompositeDecoderWrapper<T>(
    private val decoder: CompositeDecoder,
    private val strategy: DeserializationStrategy<*>,
) : CompositeDecoder by decoder {
    /**
     * Stays null until a placeholder element is decoded.
     */
    var result: T? = null
        private set

    // Elements are always read one by one through this wrapper, never sequentially.
    override fun decodeSequentially(): Boolean = super.decodeSequentially()

    /**
     * Uses the interface default of -1, so collections are read element by element.
     */
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = super.decodeCollectionSize(descriptor)

    override fun <X> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<X>,
        previousValue: X?
    ): X {
        // Reads this element with the real strategy, allowing null.
        if (deserializer == JSONResponseDataPlaceholder.Companion.serializer()) {
            result = decoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = index,
                deserializer = strategy as DeserializationStrategy<@UnsafeVariance Any?>,
                previousValue = null
            ) as? T
            return JSONResponseDataPlaceholder() as X
        }
        if (deserializer == JSONResponseBodyPlaceholder.Companion.serializer()) {
            // The body placeholder nests the data placeholder, so it is decoded through a wrapper
            // that returns the real value.
            val wrapper = DeserializationStrategyWrapper(deserializer, strategy)
            result = decoder.decodeSerializableElement(descriptor, index, wrapper) as? T

            return JSONResponseBodyPlaceholder(JSONResponseDataPlaceholder()) as X
        }
        return decoder.decodeSerializableElement(descriptor, index, deserializer)
    }
}
