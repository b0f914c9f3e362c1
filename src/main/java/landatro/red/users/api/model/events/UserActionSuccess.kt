/*
 * Defines an analytics event recording which user action succeeded and, optionally, which item it
 * concerned. It can be serialized with kotlinx (protobuf fields 1 and 2) or Java serialization,
 * and converted to an Android Bundle keyed by "action" and "item_id".
 */
package landatro.red.users.api.model.events

import android.os.Bundle
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.analytics.Event
import landatro.red.users.api.model.UserActions
import landatro.red.users.api.model.UserActionsSerializer

@KSerializable
public data class UserActionSuccess(
    @ProtoNumber(1)
    @KSerializable(with = UserActionsSerializer::class)
    public val action: UserActions = UserActions.MOMENT_WELCOME_START,
    @SerialName("item_id") @ProtoNumber(2)
    public val itemId: String? = null,
) : Event(), Serializable {
    /**
     * The key is the same for every instance, so equals, hashCode and toString leave it out and
     * use only action and itemId.
     */
    override val key: String = "UserActionSuccess"

    init {
        freeze()
    }

    override fun toBundle(): Bundle {
        val bundle = Bundle()
        // The action is stored by its serialName rather than by its enum name.
        bundle.putString("action", action.serialName)
        // A null itemId leaves "item_id" out of the bundle entirely instead of storing null.
        itemId?.let{ bundle.putString("item_id", it) }

        return bundle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserActionSuccess) return false

        if (action != other.action) return false
        if (itemId != other.itemId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        // A null itemId adds 0, so an event with action A and no item hashes to 31 times A's hash.
        result = 31 * result + (itemId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserActionSuccess(action=$action, itemId=$itemId)"
    }
}
