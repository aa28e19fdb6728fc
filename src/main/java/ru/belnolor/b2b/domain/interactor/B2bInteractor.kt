/*
 * Suspending b2b operations: send a request for an inn and change the b2b status.
 */
package ru.belnolor.b2b.domain.interactor

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

interface B2bInteractor {
    suspend fun sendB2bRequest(inn: String): ToastNotificationUiBlock?
    suspend fun changeB2bStatus(isB2b: Boolean)
}
