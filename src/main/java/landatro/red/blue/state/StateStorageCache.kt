/*
 * Saves one feature's state as a JSON string in default settings, under a key built from the
 * feature id.
 */
package landatro.red.blue.state

import red.platform.http.FormatType
import red.platform.settings.Settings
import landatro.red.blue.api.BlueApiSerializer
import landatro.red.blue.api.model.state.FeatureState

internal class StateStorageCache(featureId: String) {
    /**
     * For featureId "onboarding" the key is "red.blue.onboarding.state".
     */
    private val key = "red.blue.$featureId.state"

    fun getState(): FeatureState? {
        // A missing key yields null; otherwise the string is turned into bytes and deserialized as
        // FeatureState.
        return Settings.defaultSettings.getString(key)
            ?.encodeToByteArray()
            ?.let { bytes -> BlueApiSerializer.deserialize(FormatType.JSON, FeatureState.serializer(), bytes) }
    }

    fun setState(state: FeatureState?) {
        // A null state removes the key instead of storing anything.
        if (state == null) {
            Settings.defaultSettings.edit()
                .remove(key)
                .commit()
            return
        }
        Settings.defaultSettings.edit()
            .putString(key, BlueApiSerializer.serialize(FormatType.JSON, FeatureState.serializer(), state).decodeToString())
            .commit()
    }

}
