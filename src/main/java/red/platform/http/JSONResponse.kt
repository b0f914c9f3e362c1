package red.platform.http

import kotlinx.serialization.Serializable

/**
 * The envelope of a version 3 JSON answer, {"response": {"code": ..., "data": ...}}: response is
 * a JSONResponseBodyPlaceholder when the data is read through DeserializationStrategyWrapper, or
 * a JSONResponseBody when the request failed.
 */
@Serializable
class JSONResponse<B>(
    val response: B
)
