/*
 * Service contract with suspending calls to obtain a versification transaction and clear cached
 * state.
 */
package landatro.red.versification.service

import red.service.IService

import landatro.red.versification.VersificationTransaction

interface IVersificationService : IService {
    suspend fun newVersification(): VersificationTransaction
    suspend fun clearCache()
}
