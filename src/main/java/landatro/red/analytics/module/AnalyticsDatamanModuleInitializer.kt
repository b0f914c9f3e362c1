/*
 * Sets up the data manager module at startup: it installs the interface implementation into
 * DataMan and registers its listener with the app lifecycle. On non-JavaScript platforms it also
 * attaches the Alps listener to both user changes and lifecycle.
 */
package landatro.red.analytics.module

import red.lifecycle.AppLifecycle
import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType
import landatro.red.analytics.DataMan
import landatro.red.analytics.DataManInterfaceImpl
import landatro.red.analytics.alps.AlpsListener
import landatro.red.analytics.dataman.DataManListener
import landatro.red.security.service.UsersService

internal class AnalyticsDatamanModuleInitializer() {
  private val usersService by UsersService()
  private val alpsListener = AlpsListener()
  private val dataManListener = DataManListener()

  fun initialize() {
    DataMan.dataManInterface = DataManInterfaceImpl()
    AppLifecycle.register(dataManListener)
    if (platformType != PlatformType.JavaScript) {
      usersService.register(alpsListener)
      AppLifecycle.register(alpsListener)
    } else {
      // On JavaScript the Alps listener is never registered, and only this warning is emitted.
      Log.w("DataManModule", "Alps isn't supported using JS yet")
    }
  }
}
