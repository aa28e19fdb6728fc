/*
 * Flattens the known-damages block of the problems response into a list with one entry per photo.
 * Items are ordered by descending priority. A null block, item list or photo list yields no
 * entries.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.network.entity.iconUrl
import ru.belnolor.review.data.dto.ReviewProblemsResponse
import ru.belnolor.review.domain.entity.ReviewKnownDamage

internal class ReviewKnownDamagesMapper {

    fun toKnownDamages(damagesDto: ReviewProblemsResponse.KnownDamages?) =
        buildList {
            // idx is the item's position after sorting and idx2 is the photo's position within
            // that item. Together they keep ids distinct when the same category and problem appear
            // more than once.
            damagesDto?.items?.sortedByDescending { it.priority }?.forEachIndexed { idx, item ->
                item.photos?.forEachIndexed { idx2, photo ->
                    ReviewKnownDamage(
                        id = "${item.categoryId?.let { "${it}_" }.orEmpty()}${item.problemTypeId}_${idx}_$idx2",
                        categoryId = item.categoryId.orEmpty(),
                        problemId = item.problemTypeId.orEmpty(),
                        title = item.title.orEmpty(),
                        previewUrl = photo.previewUrl.iconUrl(),
                        photoUrl = photo.url.iconUrl()
                    ).let { add(it) }
                }
            }
        }

}
