package ru.belnolor.documents.data.mapper

import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.documents.data.dto.DocumentsDeleteRequest
import ru.belnolor.documents.data.dto.DocumentsResponse
import ru.belnolor.documents.domain.entity.DocumentItem
import ru.belnolor.documents.domain.entity.DocumentsData

internal class DocumentsDtoMapper(
    private val actionMapper: ActionDtoMapper,
    private val jsonReader: JsonReader
) {
    fun toDocumentsData(response: DocumentsResponse): DocumentsData {
        // Null groups and null items are dropped, so [[a, null], null] becomes [[a]]; a null
        // groups list yields an empty items list.
        val groups = response.groups?.mapNotNull { group ->
            group?.mapNotNull { item -> item?.toDocumentItem() }
        }
        return DocumentsData(
            items = groups.orEmpty()
        )
    }

    private fun DocumentsResponse.DocumentItem.toDocumentItem(): DocumentItem {
        return DocumentItem(
            title = title.orEmpty(),
            subtitle = subtitle.orEmpty(),
            additionalTitle = additionalTitle.orEmpty(),
            action = actionMapper.toUiBlockAction(
                dto = action,
                analyticsEvents = analyticsEventsWithParams.orEmpty()
            )
        )
    }

    fun toDeleteRequest(params: String): DocumentsDeleteRequest {
        return DocumentsDeleteRequest(
            params = jsonReader.parseJson(params)
        )
    }
}
