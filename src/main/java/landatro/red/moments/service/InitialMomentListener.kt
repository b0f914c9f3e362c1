/*
 * Single callback, onRefreshed, registered through IMomentsService.setInitialMomentListener.
 */
package landatro.red.moments.service

interface InitialMomentListener {
    fun onRefreshed()
}
