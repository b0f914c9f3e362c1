package red

import android.content.Context
import android.os.Build
import red.platform.GlobalContext

/**
 * The application that runs the SDK, as REDInitializer sets it at start.
 */
object Red {
    var applicationId: String = ""
    var applicationType: RedAppType = RedAppType.Bible
    var version: String = ""
    var versionCode: Int = 0
}

enum class RedAppType {
    Bible
}

/**
 * The device that the SDK runs on.
 */
object RedPlatform {
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
    fun getModel(): String = Build.MODEL ?: ""
    fun getProduct(): String = Build.PRODUCT ?: ""
    fun getPlatform(): String = "Android"
    fun getVersion(): String = Build.VERSION.RELEASE ?: ""
}

val globalContext: Context get() = GlobalContext.context
