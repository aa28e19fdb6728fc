/*
 * Turns a documents reply into domain Document entities. It returns an empty list when the reply
 * or its list is null.
 */
package ru.belnolor.documents_registration.data.mapper

import ru.belnolor.documents_registration.data.dto.DocumentsResponse
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.util.extensions.orZeroInt

class DocumentDtoToEntityMapper {

    fun map(dto: DocumentsResponse?): List<Document> {
        return dto?.documents?.map {
            Document(
                type = DocumentType.fromId(it.id.orEmpty()),
                comment = it.comment.orEmpty(),
                status = when (it.status.orZeroInt()) {
                    1 -> Document.Status.Sent
                    2 -> Document.Status.Rejected
                    3 -> Document.Status.Accepted
                    else -> Document.Status.Missed
                }
            )
        }.orEmpty()
    }

    private companion object
}
