/*
 * Adds the stored installation id as a request header, read through the installation service;
 * requests sent before registration succeeds carry no header.
 */
package landatro.red.installation

import red.platform.http.HeaderSource
import red.platform.http.RequestBuilder

/**
 * Adds X-YV-INST-ID header field with installation ID.
 */
class InstallationHeader : HeaderSource {

    private val service: IInstallationService by InstallationService()

    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        service.installationId?.apply { builder.header("X-YV-INST-ID", this) }
    }
}
