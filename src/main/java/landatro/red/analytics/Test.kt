/*
 * Test metrics event that records a score, a name and its creation time once, then encodes them as
 * protobuf under CollectorType.Test.
 */
package landatro.red.analytics

import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.newDate

class Test(score: Int, name: String) : MetricsEvent() {
    private val data = TestData(score, name, newDate())

    override val key: String
        get() = "test"

    override fun toBytes(): ByteArray {
        return ProtoBuf.encodeToByteArray(TestData.serializer(), data)
    }

    override val type: CollectorType
        get() = CollectorType.Test
}
