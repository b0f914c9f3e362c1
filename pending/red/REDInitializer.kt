// Stand-in for red.REDInitializer (src/main/java/red/REDInitializer.kt) until the SDK modules that it starts are in the build: it starts nothing.
package red

import android.content.Context

object REDInitializer {
    fun initialize(
        context: Context,
        versionName: String,
        appKey: String,
        appSecret: String,
        applicationType: RedAppType?,
        googleWebClientId: String,
        versionCode: Int?
    ) {
    }
}
