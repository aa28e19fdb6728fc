package ru.belnolor.authorization.domain.code

/**
 * Предоставляет маску на поле ввода смс-кода.
 */
interface GetSmsCodeMaskInteractor {

    /**
     * Returns the mask for the SMS code input field.
     */
    fun getSmsCodeMask(): String
}
