/*
 * Render state of the SMS code screen; trailing fields have defaults, so callers may omit them.
 */
package ru.belnolor.authorization.presentation.code

data class SmsCodeInputViewState(
    val loading: Boolean,
    val phone: String,
    val phoneMask: String,
    val retryText: String?,
    val isShowResendButton: Boolean,
    val colorSmsCode: Int = 0,
    val smsCodeText: String = "",
    val colorAll: Int = 0,
    val colorSelected: Int = 0
)
