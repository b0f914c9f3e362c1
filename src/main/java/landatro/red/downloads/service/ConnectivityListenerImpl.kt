/*
 * Resumes downloads when the network comes back online. The last seen connectivity state starts as
 * the state at construction, so only real transitions trigger work. Type and image changes are
 * ignored.
 */
package landatro.red.downloads.service

import red.platform.network.ConnectivityImageState
import red.platform.network.ConnectivityListener
import red.platform.network.ConnectivityState
import red.platform.network.ConnectivityType
import red.platform.network.NetworkConnectivity
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.tasks.CoroutineDispatchers

internal class ConnectivityListenerImpl : ConnectivityListener {
  private val lastState = AtomicReference(NetworkConnectivity.getState())

  init {
    freeze()
  }

  override fun onStateChanged(state: ConnectivityState) {
    // A repeated report of the same state is dropped, so two Online events in a row launch only
    // one resume.
    if (lastState.value != state) {
      lastState.setAssertTrue(state)
      if (state == ConnectivityState.Online) {
        // The resume runs in a launched coroutine, so the callback returns without waiting for it.
        CoroutineDispatchers.launch { Downloads.resume() }
      }
    }
  }

  override fun onTypeChanged(type: ConnectivityType) {
    // Nothing to do
  }

  override fun onImageStateChanged(state: ConnectivityImageState) {
    // Nothing to do
  }
}
