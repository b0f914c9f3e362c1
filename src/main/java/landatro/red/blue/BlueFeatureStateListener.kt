/*
 * Callback contract that receives a changed feature state as a plain string.
 */
package landatro.red.blue

interface BlueFeatureStateListener {
    /**
     * Implementations must interpret the state text themselves.
     */
    fun onFeatureStateChanged(featureState: String)
}
