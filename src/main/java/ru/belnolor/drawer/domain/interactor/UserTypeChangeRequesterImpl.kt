/*
 * Forwards user-type change requests to current collectors through a shared flow without replay.
 */
package ru.belnolor.drawer.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import ru.belnolor.drawer.domain.entity.UserTypeChangeRequestData

class UserTypeChangeRequesterImpl : UserTypeChangeRequester {

    private val requestFlow by lazy { createRequestFlow() }

    private fun createRequestFlow(): MutableSharedFlow<UserTypeChangeRequestData> {
        // Maximal extra buffer lets tryEmit succeed without suspending; with no collector the
        // request is discarded.
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun request(data: UserTypeChangeRequestData) {
        requestFlow.tryEmit(data)
    }

    override fun getRequests(): Flow<UserTypeChangeRequestData> = requestFlow
}
