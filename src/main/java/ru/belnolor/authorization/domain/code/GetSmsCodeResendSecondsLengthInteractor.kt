package ru.belnolor.authorization.domain.code

/**
 * Предоставляет количество секунд бездействия, спустя которые становится
 * активна кнопка повторного запроса смс-кода.
 */
interface GetSmsCodeResendSecondsLengthInteractor {

    /**
     * Wait in seconds before the resend button becomes active.
     */
    fun getSmsCodeResendSecondsLength(): Long
}
