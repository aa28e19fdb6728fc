/*
 * Holds the SMS code screen's raw data: phone, mask, typed code, retry countdown, error flags and
 * user status.
 */
package ru.belnolor.authorization.presentation.code

import ru.belnolor.authorization.domain.authorization.UserStatus

data class SmsCodeInputViewPayload(
    val currentPhone: String,
    val phoneMask: String,
    val currentSmsCode: String,
    val retrySecondsLeft: Long,
    val isCodeIncorrect: Boolean,
    val isShowResendButton: Boolean,
    val userStatus: UserStatus?
) {

    /**
     * Zero or negative counts as up.
     */
    val isRetryTimeUp: Boolean
        get() = retrySecondsLeft <= 0
}
