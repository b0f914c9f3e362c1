package red.lifecycle

/**
 * The SDK's live data, an androidx LiveData.
 */
open class RedLiveData<T> : androidx.lifecycle.LiveData<T>()
