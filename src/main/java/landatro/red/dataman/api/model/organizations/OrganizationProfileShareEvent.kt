/*
 * Records an analytics share event for an organization profile, with an optional organization id
 * and a creation time. The id is proto field 1, created is field 200 through DateSerializer, and
 * freeze receives each instance once it is built.
 */
package landatro.red.dataman.api.model.organizations

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractShareEvent

/**
 * Formats keyed by name write the property organizationid under the key organizationId.
 */
@KSerializable
@SerialName("organizations.OrganizationProfileShareEvent")
data class OrganizationProfileShareEvent constructor(
        @SerialName("organizationId")
        @ProtoNumber(1)
        val organizationid: String? = null,
        @ProtoNumber(200) @KSerializable(with = DateSerializer::class)
        override val created: Date = now()) : AbstractShareEvent(), Serializable {

    init {
        freeze(this)
    }
}
