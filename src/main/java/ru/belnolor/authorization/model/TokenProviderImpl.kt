/*
 * Lets the network layer read the current token by delegating to AuthRepo; the value may be null.
 */
package ru.belnolor.authorization.model

import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.network.TokenProvider

class TokenProviderImpl(
    private val authRepo: AuthRepo,
) : TokenProvider {
    override fun getToken(): String? {
        return authRepo.getToken()
    }
}
