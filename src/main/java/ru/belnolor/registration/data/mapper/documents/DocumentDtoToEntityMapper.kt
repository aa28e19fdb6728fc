/*
 * Converts a documents API response into domain Document objects, one per returned item, resolving
 * each id to a DocumentType and each status through its numeric status code.
 */
package ru.belnolor.registration.data.mapper.documents

import ru.belnolor.registration.data.dto.DocumentsResponse
import ru.belnolor.registration.domain.entity.Document
import ru.belnolor.registration.domain.entity.DocumentType
import ru.belnolor.util.extensions.toStatusCode

internal class DocumentDtoToEntityMapper {
    fun toDocuments(dto: DocumentsResponse): List<Document> {
        // A null documents list gives an empty list rather than null.
        return dto.documents
            ?.map {
                Document(
                    type = DocumentType.fromCode(it.id.orEmpty()),
                    comment = it.comment.orEmpty(),
                    status = when (it.status.toStatusCode()) {
                        1 -> Document.Status.Sent
                        2 -> Document.Status.Rejected
                        3 -> Document.Status.Accepted
                        else -> Document.Status.Missed
                    }
                )
            }
            .orEmpty()
    }

    private companion object
}
