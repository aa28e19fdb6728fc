/*
 * Builds a Doc from the response's document title plus a URL the caller supplies;
 * response.document.url is never read here.
 */
package ru.belnolor.agreement.data.mapper

import ru.belnolor.agreement.data.dto.DocumentResponse
import ru.belnolor.agreement.domain.entity.Doc

class DocToEntityMapper {

    fun toEntity(response: DocumentResponse, docUrl: String): Doc {
        return Doc(response.document.title, docUrl)
    }
}
