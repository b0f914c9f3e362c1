package landatro.red.dataman.api.model.users

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * Event recording the user's most recent access.
 */
@Serializable
@SerialName("users.UserRecencyEvent")
data class UserRecencyEvent(
        /**
         * The ID of the user's account.
         */
        @ProtoNumber(1)
        @SerialName("user_id")
        val userId: Int? = null,
        /**
         * The ID of the client the user accessed from.
         */
        @ProtoNumber(2)
        @SerialName("client_id")
        val clientId: String? = null,
        /**
         * The time of the user's access.
         */
        @ProtoNumber(3)
        @Serializable(with = DateSerializer::class)
        val date: Date? = null,
        /**
         * Whether the user granted authorization.
         */
        @ProtoNumber(4)
        @SerialName("go_auth")
        val goAuth: Boolean? = null,
        /**
         * The time at which the event was created.
         */
        @ProtoNumber(200)
        @Serializable(with = DateSerializer::class)
        override val created: Date = now()) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * Runs after every constructor property is assigned, including the default created timestamp
     * from now(), so freeze() sees the finished values. Because it sits in init, instances made by
     * copy() pass through it as well. Instances made by the generated deserialization constructor
     * also pass through it.
     */
    init {
        // Instances are meant to be read-only after construction, so this can be shared between
        // threads without locking.
        freeze()
    }
}
