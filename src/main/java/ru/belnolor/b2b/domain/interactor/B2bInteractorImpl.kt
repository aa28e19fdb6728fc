/*
 * Implements B2bInteractor over B2bApi. B2bDtoMapper builds the request body and turns the
 * response into an optional toast block.
 */
package ru.belnolor.b2b.domain.interactor

import ru.belnolor.b2b.data.api.B2bApi
import ru.belnolor.b2b.data.dto.B2bChangeRequest
import ru.belnolor.b2b.domain.mapper.B2bDtoMapper
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

internal class B2bInteractorImpl(
    private val api: B2bApi,
    private val dtoMapper: B2bDtoMapper
) : B2bInteractor {

    override suspend fun sendB2bRequest(inn: String): ToastNotificationUiBlock? {
        val request = dtoMapper.createRequestForm(inn = inn)

        // The API response goes straight to mapToastNotification, and its result may be null.
        return api.sendB2bRequest(requestData = request)
            .let(dtoMapper::mapToastNotification)
    }

    override suspend fun changeB2bStatus(isB2b: Boolean) {
        val request = B2bChangeRequest(isB2b = isB2b)

        // The update's response is not used. Only exceptions thrown by the call reach the caller.
        api.updateB2bProfile(request = request)
    }
}
