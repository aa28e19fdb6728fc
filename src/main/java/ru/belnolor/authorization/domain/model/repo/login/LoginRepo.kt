/*
 * Phone login contract: request a code for a number, then confirm that code with the country code
 * to get a UserStatus.
 */
package ru.belnolor.authorization.domain.model.repo.login

import ru.belnolor.authorization.domain.authorization.UserStatus

interface LoginRepo {
    suspend fun requestCode(phone: String)

    suspend fun confirmLogin(
        phoneCountryCode: String,
        phone: String,
        code: String,
    ): UserStatus
}
