/*
 * Copies a messages diff DTO into the domain diff, renaming new to added and turning each missing
 * list into an empty one.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.dto.MessagesDiffDto
import ru.belnolor.fos.domain.entity.MessagesDiff

class MessagesDiffDtoMapper {

    fun mapDiff(diff: MessagesDiffDto): MessagesDiff = MessagesDiff(
        added = diff.new.orEmpty(),
        removed = diff.removed.orEmpty(),
        updated = diff.updated.orEmpty(),
    )
}
