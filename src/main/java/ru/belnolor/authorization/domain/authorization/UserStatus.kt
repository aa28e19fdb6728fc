package ru.belnolor.authorization.domain.authorization

/**
 * Статус учётной записи пользователя.
 */
enum class UserStatus {
    /** Аккаунт активен */
    ACTIVE,

    /** Аккаунт заблокирован */
    DENY,

    /** Аккаунт не найден, необходима регистрация */
    NEED_REGISTRATION,

    /** Зарегистрирован дублирующий аккаунт */
    NEED_MERGE_DUPLICATE
}
