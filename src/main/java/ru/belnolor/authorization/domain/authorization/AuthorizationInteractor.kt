package ru.belnolor.authorization.domain.authorization

/**
 * Авторизация пользователя по коду из смс.
 */
interface AuthorizationInteractor {

    /**
     * Takes only the SMS code; the dial code and phone it is checked against are supplied by the
     * implementation.
     */
    suspend fun authorize(code: String): UserStatus
}
