/*
 * Whenever a blue feature's state changes, a launched coroutine rereads the blue features and
 * copies them into the analytics context.
 */
package landatro.red.analytics

import red.tasks.CoroutineDispatchers
import landatro.red.blue.BlueFeatureStateListener

class AnalyticsBlueFeatureListener : BlueFeatureStateListener {
    override fun onFeatureStateChanged(featureId: String) {
        CoroutineDispatchers.launch {
            AnalyticsContextManager.mutateContext { it.copy(blueFeatures = AnalyticsContextManager.getBlueFeatures()) }
        }
    }
}
