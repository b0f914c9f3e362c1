/*
 * Persists one user's state for one feature as a JSON string in default settings, under a key
 * combining the user id and the feature id. The polymorphic serializer keeps the concrete State
 * subtype through the round trip, and getState returns null when the key is absent.
 */
package landatro.red.blue

import kotlinx.serialization.PolymorphicSerializer
import red.platform.http.FormatType
import red.platform.settings.Settings
import landatro.red.blue.api.BlueApiSerializer
import landatro.red.blue.api.model.state.State
import landatro.red.security.User

internal class StateStorageCache(user: User, featureId: String) {

    private val key = "red.blue.${user.id}.$featureId.state"

    fun getState(): State? {
        return Settings.defaultSettings.getString(key)
            ?.encodeToByteArray()
            ?.let {
                BlueApiSerializer.deserialize(FormatType.JSON, PolymorphicSerializer(State::class), it)
            }
    }

    fun setState(state: State?) {
        // Null removes the key instead of storing a value, so a later getState returns null.
        if (state == null) {
            Settings.defaultSettings.edit().remove(key).commit()
        } else {
            val s = BlueApiSerializer.serialize(FormatType.JSON, PolymorphicSerializer(State::class), state).decodeToString()
            Settings.defaultSettings.edit().putString(key, s).commit()
        }
    }
}
