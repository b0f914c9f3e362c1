/*
 * Models a failed user action as an analytics event that kotlinx serialization can encode,
 * including to protobuf with fixed field numbers, and that toBundle flattens into an Android
 * Bundle.
 */
package landatro.red.users.api.model.events

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.analytics.Event
import landatro.red.users.api.model.UserActions
import landatro.red.users.api.model.UserActionsSerializer

@Serializable
data class UserActionFailure(
        @ProtoNumber(1)
        @Serializable(with = UserActionsSerializer::class)
        val action: UserActions = UserActions.MOMENT_WELCOME_START,
        @SerialName("item_id")
        @ProtoNumber(2)
        val itemId: String? = null,
        @ProtoNumber(3)
        val message: String? = null
) : Event(), java.io.Serializable {

    /**
     * Declared above the init block, so it is already assigned when freeze runs.
     */
    override val key: String = "UserActionFailure"

    init {
        this.freeze()
    }

    override fun toBundle(): Bundle = Bundle().apply {
        putString("action", action.serialName)
        // A null item id or message is left out of the Bundle instead of being stored as a null
        // entry.
        itemId?.also { putString("item_id", it) }
        message?.also { putString("message", message) }
    }
}
