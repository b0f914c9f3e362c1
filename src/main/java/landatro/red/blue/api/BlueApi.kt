package landatro.red.blue.api

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.blue.api.model.configuration.Configuration
import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.enrollment.Enrollment
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.api.model.state.State
import landatro.red.blue.api.model.state.UserIdBatch

/**
 * Blue client SDK. Use this Api to get feature states.
 */
object BlueApi : AbstractApi(ApiDefaults("blue",
        if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO, "4.0", BlueApiSerializer)) {

    /**
     * Get configuration
     *
     * @return Success
     *
     */
    suspend fun getConfiguration() =
        execute(
            path = "/configuration",
            version = "4.0",
            method = RequestMethods.GET,
            inType = Configuration.serializer(),
            authOptional = true
        ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Enroll user
     *
     * @param userId An user identifier
     * @param enrollment A valid feature enrollment
     *
     */
    suspend fun enrollDeprecated(userId: Int, enrollment: Enrollment? = null) =
        execute(
            path = "/enroll/$userId",
            version = "4.0",
            method = RequestMethods.POST,
            inType = Unit.serializer(),
            outBody = enrollment,
            outType = Enrollment.serializer(),
            authOptional = true
        )

    /**
     * Get a current user state
     *
     * @param key A feature unique name
     * @param userId An user identifier
     *
     * @return Success
     *
     */
    suspend fun getStateDeprecated(
        key: String,
        userId: Int
    ) = execute(
        path = "/state/$key/$userId",
        version = "4.0",
        method = RequestMethods.GET,
        inType = PolymorphicSerializer(State::class),
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Set a current user state
     *
     * @param key A feature unique name
     * @param userId An user identifier
     * @param state A valid feature state
     *
     * @return Success
     *
     */
    suspend fun setStateDeprecated(
        key: String,
        userId: Int,
        state: State? = null
    ) = execute(
        path = "/state/$key/$userId",
        version = "4.0",
        method = RequestMethods.PUT,
        inType = PolymorphicSerializer(State::class),
        outBody = state,
        outType = PolymorphicSerializer(State::class),
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Set states for selected IDs
     *
     * @param key A feature unique name
     * @param body A valid states
     *
     * @return Success
     *
     */
    suspend fun setBatchState(key: String, body: UserIdBatch? = null) = execute(
        path = "/state/$key",
        version = "4.0",
        method = RequestMethods.PUT,
        inType = UserIdBatch.serializer(),
        outBody = body,
        outType = UserIdBatch.serializer(),
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Enroll device
     *
     * @param deviceId A device identifier
     * @param enrollment A valid feature enrollment for the device
     *
     */
    suspend fun enroll(deviceId: String, enrollment: DeviceEnrollment? = null) =
        execute(
            path = "/enroll/$deviceId",
            version = "4.1",
            method = RequestMethods.POST,
            inType = DeviceState.serializer(),
            outBody = enrollment,
            outType = DeviceEnrollment.serializer(),
            authOptional = true
        ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Get state for the current device
     *
     * @param deviceId A device identifier
     *
     * @return Success
     *
     */
    suspend fun getDeviceState(deviceId: String) = execute(
        path = "/state/$deviceId",
        version = "4.1",
        method = RequestMethods.GET,
        inType = DeviceState.serializer(),
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")

    /**
     * Set state for the current device
     *
     * @param deviceId A device identifier
     * @param featureId A feature identifier
     * @param state A valid feature state
     *
     * @return Success
     *
     */
    suspend fun setFeatureState(deviceId: String, featureId: String, state: FeatureState? = null) = execute(
        path = "/state/${deviceId}/${featureId}",
        version = "4.1",
        method = RequestMethods.PUT,
        inType = FeatureState.serializer(),
        outBody = state,
        outType = FeatureState.serializer(),
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
}
