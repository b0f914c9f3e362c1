package standin.server

import red.platform.http.FormatType
import landatro.red.blue.api.BlueApiSerializer
import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.api.model.state.FeatureState

/**
 * The blue service (protobuf, version 4.1): enroll/<device> keeps the device in each feature that
 * it supports, in a group of its own ("a" or "b", by the device and feature) and enabled, and answers
 * the device's state; state/<device> answers it again (404 for a device never enrolled);
 * state/<device>/<feature> replaces one feature's state
 * of an enrolled device.
 */
internal fun StandInServer.blue() {
    val devices = mutableMapOf<String, List<FeatureState>>()
    fun state(features: List<FeatureState>) =
        StandInServer.Answer(200, BlueApiSerializer.serialize(FormatType.PROTOBUF, DeviceState.serializer(), DeviceState(features)), "application/octet-stream")

    on("POST", "/blue/4.1/enroll/([^/]+)") { call, match ->
        val device = match.groupValues[1]
        val enrollment = BlueApiSerializer.deserialize(FormatType.PROTOBUF, DeviceEnrollment.serializer(), call.body)
        val features = enrollment.supportedFeatures.map { id ->
            FeatureState(id, if ((device + id).hashCode() % 2 == 0) "a" else "b", true)
        }
        synchronized(devices) { devices[device] = features }
        state(features)
    }

    on("GET", "/blue/4.1/state/([^/]+)") { _, match ->
        val features = synchronized(devices) { devices[match.groupValues[1]] }
        if (features == null) StandInServer.Answer(404, ByteArray(0)) else state(features)
    }

    on("PUT", "/blue/4.1/state/([^/]+)/([^/]+)") { call, match ->
        val (device, feature) = match.destructured
        val state = BlueApiSerializer.deserialize(FormatType.PROTOBUF, FeatureState.serializer(), call.body).copy(featureId = feature)
        val features = synchronized(devices) {
            devices[device]?.let { features -> (features.filter { it.featureId != feature } + state).also { devices[device] = it } }
        }
        if (features == null) StandInServer.Answer(404, ByteArray(0))
        else StandInServer.Answer(200, BlueApiSerializer.serialize(FormatType.PROTOBUF, FeatureState.serializer(), state), "application/octet-stream")
    }
}
