/*
 * Exposes a placeholder type's descriptor but yields a value of another type.
 */
package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

class DeserializationStrategyWrapper<T, X>(
    private val wrappedStrategy: DeserializationStrategy<T>,
    private val actualStrategy: DeserializationStrategy<X>,
) : DeserializationStrategy<X> {

    override val descriptor: SerialDescriptor
        get() = wrappedStrategy.descriptor

    override fun deserialize(decoder: Decoder): X {
        DecoderWrapper(decoder, actualStrategy).let {
            // Runs the placeholder deserializer only to walk the input. Its return value is
            // discarded, and the value captured by DecoderWrapper is returned instead, or
            // NullPointerException is thrown if none was captured.
            wrappedStrategy.deserialize(it)
            return it.result
                ?: throw NullPointerException("Failed to deserialize: ${actualStrategy.descriptor.serialName}")
        }
    }
}
