/*
 * Converts an agreement DTO into the domain Agreement. Each missing text field becomes an empty
 * string, sendEvent goes through orFalse, and the url is passed as-is to
 * ApiUrlProvider.resolveUrl.
 */
package ru.belnolor.agreement.data.mapper

import ru.belnolor.agreement.data.dto.AgreementDto
import ru.belnolor.agreement.domain.entity.Agreement
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.util.extensions.orFalse

class AgreementDtoToEntityMapper(private val apiUrlProvider: ApiUrlProvider) {

    fun toEntity(dto: AgreementDto): Agreement {
        return Agreement(
            id = dto.id ?: "",
            url = apiUrlProvider.resolveUrl(dto.url),
            documentTitle = dto.documentTitle ?: "",
            changeLog = dto.changeLog ?: "",
            changesTitle = dto.changesTitle ?: "",
            sendEvent = dto.sendEvent.orFalse(),
        )
    }
}
