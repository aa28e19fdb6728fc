/*
 * Builds a generic exception from any base response's error code, text and reasons. Codes 401 and
 * 403 restart the app from its root through AppRootStarter and produce no exception. Code 451
 * becomes VpnErrorException. For other codes, a present reasons block gives a
 * ReasonedDataFetchingException, and a missing one gives a plain DataFetchingException.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.app.routing.AppRootStarter
import ru.belnolor.common.data.dto.error.ErrorReasonDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.domain.entity.error.ErrorReason
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.common.domain.exceptions.ReasonedDataFetchingException
import ru.belnolor.common.domain.exceptions.VpnErrorException
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class CommonResponseErrorConverter(
    private val appRootStarter: AppRootStarter
) : ErrorConverter<BaseResponse>() {

    override fun createError(response: BaseResponse): Throwable? = with(response) {
        val errorReason = reasons
        when {
            errorCode == 403 || errorCode == 401 -> {
                // Navigation happens as a side effect of converting the error, and the null that
                // follows means no exception reaches the caller.
                appRootStarter.run()
                null
            }
            errorCode == 451 -> VpnErrorException()
            errorReason != null -> toReasonedException(errorCode, errorText, errorReason)
            else -> DataFetchingException.create(errorCode, errorText)
        }
    }

    private fun toReasonedException(
        errorCode: Int,
        errorText: String?,
        reason: ErrorReasonDto
    ): ReasonedDataFetchingException {
        // A null item list becomes empty and null item names become empty strings. Each item's
        // status is passed on unchanged.
        val reasons = reason.items?.map {
            ErrorReason.ReasonItem(
                status = it.status,
                name = it.name.orEmpty()
            )
        }.orEmpty()

        return ReasonedDataFetchingException(
            errorCode = errorCode,
            errorText = errorText.orEmpty(),
            reason = ErrorReason(
                title = reason.title.orEmpty(),
                items = reasons
            )
        )
    }
}
