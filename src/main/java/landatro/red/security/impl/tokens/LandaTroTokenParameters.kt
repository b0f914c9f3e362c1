/*
 * Holds one token's data in an atomic reference, writes it out as JSON bytes through toData and
 * rebuilds it from such bytes through fromData. The instance calls freeze on itself when it is
 * built, and the data is frozen too, so later changes go only through setData, which swaps the
 * reference. fromData never throws: empty or unreadable bytes give an instance with no data.
 */
package landatro.red.security.impl.tokens

import kotlinx.serialization.json.Json
import red.platform.Log
import red.platform.http.json
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.tasks.sleep
import landatro.red.security.TokenParameters

class LandaTroTokenParameters(data: LandaTroTokenData? = null) : TokenParameters {
    private val _data = AtomicReference(data?.freeze())
    init {
        freeze()
    }
    val data: LandaTroTokenData? get() = _data.value
    internal fun setData(data: LandaTroTokenData?) {
        var tries = 3
        // Tries compareAndSet up to three times, sleeping 100 ms after each failed attempt. If the
        // stored value is still not the new one after that, it raises an error.
        while (tries-- > 0 && !_data.compareAndSet(_data.value, data)) {
            sleep(100)
        }
        if (_data.value !== data)
            error("Failed to update token data")
    }
    override fun toData(): ByteArray {
        // With no data the result is an empty array, which fromData reads back as empty
        // parameters.
        val data = this.data ?: return ByteArray(0)
        return Json.encodeToString(LandaTroTokenData.serializer(), data).encodeToByteArray()
    }
    companion object {
        fun fromData(parameters: ByteArray): TokenParameters {
            return try {
                if (parameters.isEmpty()) {
                    Log.e("LandaTroToken", "Loading empty parameters")
                    LandaTroTokenParameters() // Looks like we have been initialized empty?!?
                } else {
                    val data = json.decodeFromString(LandaTroTokenData.serializer(), parameters.decodeToString())
                    LandaTroTokenParameters(data)
                }
            } catch (e: Exception) {
                Log.e("LandaTroToken", "Failed to load token parameters", e)
                LandaTroTokenParameters()
            }
        }
    }
}
