/*
 * Converts the login response DTO into the domain Token.
 */
package ru.belnolor.authorization.model.mapper.token

import ru.belnolor.authorization.domain.Token
import ru.belnolor.authorization.model.api.TokenResponseDto

interface TokenResponseToTokenMapper {

    fun map(response: TokenResponseDto): Token
}
