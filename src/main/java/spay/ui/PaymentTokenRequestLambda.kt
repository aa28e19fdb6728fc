/*
 * Requests a payment token and turns the outcome into a single screen effect. A loading effect is
 * sent first, then the data source is called, and the mapped result is sent last. Some failures
 * carry a retry lambda, and the dispatcher is only forwarded into those lambdas.
 */
package spay.ui

import kotlinx.coroutines.CoroutineDispatcher

import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

/** Requests a payment token from the data source and sends the resulting effect
 * @receiver view model holding the data source and the effect holder
 * */
private suspend fun PaymentViewModel.paymentTokenRequest(
    request: PaymentRequest,
    dispatcher: CoroutineDispatcher,
) {
    effectHolder send ShowLoading(LoadingState())
    val response = dataSource.fetchPaymentToken(request.paymentTokenRequestBody)
    val effect = when (response) {
        is ContentResponse.Failure -> {
            when (val error = response.error) {
                is ErrorEntity.ApiError -> {
                    // When BNPL was requested, an API error offers a retry built with the same
                    // authorization and a body copy whose isBnplEnabled is false.
                    if (request.paymentTokenRequestBody.isBnplEnabled) {
                        HandlePaymentTokenStatus(
                            BnplRetryResult(
                                error,
                                RetryPaymentLambda(
                                    this,
                                    PaymentRequest(
                                        request.authorization,
                                        request.paymentTokenRequestBody.copy(isBnplEnabled = false)
                                    ),
                                    dispatcher,
                                    null
                                )
                            ),
                        )
                    } else {
                        HandlePaymentTokenStatus(
                            ApiErrorResult(
                                error
                            )
                        )
                    }
                }
                ErrorEntity.NoInternet -> {
                    // With no connection, the retry reuses the unchanged request; a timeout offers
                    // no retry.
                    ShowError(NoInternetError(RetryNoInternetLambda(this, request, dispatcher, null)))
                }
                ErrorEntity.TimeOut -> ShowError(TimeoutError())
                is ErrorEntity.BadRequest -> {
                    // A bad request is classed by its fraud-monitoring check result: four statuses
                    // become FraudMonError, while FraudMonUnknown falls back to the generic system
                    // error message.
                    val status = fraudMonMapper.map(error.fraudMonCheckResult)
                    when (status) {
                        is FraudMonBlocked,
                        is FraudMonRetry,
                        is FraudMonSkipped,
                        is FraudMonPending -> {
                            FraudMonError(status)
                        }
                        FraudMonUnknown -> {
                            ShowError(ErrorMessage("Системная или внутренняя ошибка"))
                        }
                    }
                }
                // Unknown gets the generic system error; any remaining error variant falls to the
                // else branch, which reports a malformed request or response.
                ErrorEntity.Unknown -> ShowError(ErrorMessage("Системная или внутренняя ошибка"))
                else -> ShowError(ErrorMessage("Некорректный формат запроса или ответа"))
            }
        }
        is ContentResponse.Success -> {
            HandlePaymentTokenStatus(PaymentTokenSuccess(response.data))
        }
    }
    // This line is reached only if fetchPaymentToken returns; if it throws, the exception
    // propagates after the loading effect has already gone out.
    effectHolder send effect
}
