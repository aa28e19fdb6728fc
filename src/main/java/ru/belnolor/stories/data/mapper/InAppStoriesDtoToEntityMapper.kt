/*
 * Builds an InAppStoriesInfo from the nullable response fields and uses empty collections for
 * missing tags or placeholders.
 */
package ru.belnolor.stories.data.mapper

import ru.belnolor.stories.data.dto.InAppStoryResponse
import ru.belnolor.stories.domain.entities.InAppStoriesInfo

class InAppStoriesDtoToEntityMapper {
  fun mapToInfo(response: InAppStoryResponse) =
    InAppStoriesInfo(
      placeholders = response.placeholders ?: emptyMap(),
      tags = response.tags ?: emptyList()
    )
}
