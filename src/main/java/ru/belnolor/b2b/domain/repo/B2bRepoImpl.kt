/*
 * Backs B2bRepo with B2bApi. setUserType wraps the flag in B2bChangeRequest, and loadRequestForm
 * maps inn to a request DTO, calls the API and maps the reply back.
 */
package ru.belnolor.b2b.domain.repo

import ru.belnolor.b2b.data.api.B2bApi
import ru.belnolor.b2b.data.dto.B2bChangeRequest
import ru.belnolor.b2b.domain.mapper.B2bDtoMapper

internal class B2bRepoImpl(
    private val api: B2bApi,
    private val dtoMapper: B2bDtoMapper,
) : B2bRepo {

    override suspend fun setUserType(isB2b: Boolean) {
        api.changeUserType(B2bChangeRequest(isB2b))
    }

    override suspend fun loadRequestForm(inn: String)=
        api.requestForm(
            dtoMapper.toRequestDto(inn)
        ).let {
            dtoMapper.toDomain(it)
        }
}
