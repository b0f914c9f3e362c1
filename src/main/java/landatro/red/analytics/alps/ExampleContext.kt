package landatro.red.analytics.alps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Example context.
 */
@Serializable
@SerialName("example")
data class ExampleContext(
    val blah: String
) : AlpsContext
