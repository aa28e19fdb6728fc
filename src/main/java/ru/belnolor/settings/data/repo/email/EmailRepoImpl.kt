/*
 * Forwards an email change straight to ProfileApi, adding no validation, mapping or error
 * handling.
 */
package ru.belnolor.settings.data.repo.email

import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.domain.repo.EmailRepo

class EmailRepoImpl(
    private val api: ProfileApi,
) : EmailRepo {

    override suspend fun changeEmail(email: String) {
        api.changeEmail(email)
    }
}
