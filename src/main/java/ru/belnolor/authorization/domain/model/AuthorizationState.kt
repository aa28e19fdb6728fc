package ru.belnolor.authorization.domain.model

/** Состояние авторизации */
sealed class AuthorizationState {
    /**
     * Starting state, before any authorization attempt.
     */
    object None : AuthorizationState()

    /** авторизация в процессе */
    object InProgress : AuthorizationState()

    /** авторизация завершена успешно */
    object Success : AuthorizationState()

    /** авторизация завершена с ошибкой */
    object Error : AuthorizationState()

    /** время сессии авторизации истекло */
    object SessionExpired : AuthorizationState()
}
