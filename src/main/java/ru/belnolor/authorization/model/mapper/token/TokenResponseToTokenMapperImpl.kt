/*
 * Wraps the response token in a domain Token and copies nothing else.
 */
package ru.belnolor.authorization.model.mapper.token

import ru.belnolor.authorization.domain.Token
import ru.belnolor.authorization.model.api.TokenResponseDto

class TokenResponseToTokenMapperImpl : TokenResponseToTokenMapper {

    override fun map(response: TokenResponseDto): Token {
        return Token(response.token)
    }
}
