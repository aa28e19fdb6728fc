/*
 * Says whether an account restore may be attempted: either Allowed, a single shared object, or
 * Denied, which carries the too-many-attempts error along with its remainingSeconds.
 */
package ru.belnolor.registration.domain.entity.restore_account

import ru.belnolor.registration.domain.entity.exception.RestoreAccountTooManyAttemptsError

sealed interface RestoreAccountPermission {
    /**
     * Можно восстанавливать аккаунт.
     */
    object Allowed : RestoreAccountPermission

    /**
     * Исчерпана попытка восстановления аккаунта.
     */
    data class Denied(val tooManyAttemptsError: RestoreAccountTooManyAttemptsError) :
        RestoreAccountPermission
}
