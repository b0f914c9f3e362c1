/*
 * Models the start of a user action as an analytics event, with the same action and item id fields
 * and protobuf numbers as the failure event but no message.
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
data class UserActionStart(
        @ProtoNumber(1)
        @Serializable(with = UserActionsSerializer::class)
        val action: UserActions = UserActions.MOMENT_WELCOME_START,
        @SerialName("item_id")
        @ProtoNumber(2)
        val itemId: String? = null
) : Event(), java.io.Serializable {

    override val key: String = "UserActionStart"

    init {
        this.freeze()
    }

    override fun toBundle(): Bundle = Bundle().apply {
        // The action is never null, so this key is always present, while item_id is added only
        // when set.
        putString("action", action.serialName)
        itemId?.also { putString("item_id", it) }
    }
}
