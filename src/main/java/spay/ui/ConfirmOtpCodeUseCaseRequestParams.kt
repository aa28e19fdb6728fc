package spay.ui

import spay.sdk.domain.model.request.ConfirmOtpRequestBody

/**
 * The parameters for confirming an OTP code.
 * @property authorization The authorization token for the request.
 * @property confirmOtpRequest The request body containing the OTP code information.
 */
data class ConfirmOtpCodeUseCaseRequestParams(
    val authorization: String,
    val confirmOtpRequest: ConfirmOtpRequestBody,
    val mobilePhone: String,
    val timerTime: Long
)
