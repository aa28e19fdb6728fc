/*
 * Flattens one details DTO into an ordered list of display items. The item kinds come from the
 * DTO's type string, and any additional statistics are then appended as topics. Action items and
 * progress-bar steps are built by the injected mappers.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.extensions.orFalse

import timber.log.Timber

class RatingDetailDtoMapper(
    private val actionMapper: RatingDetailActionDtoMapper,
    private val progressMapper: RatingDetailProgressDtoMapper
) {

    fun toDetails(dto: RatingDetailsDto): List<RatingDetail> {
        return mutableListOf<RatingDetail>().apply {
            // An unmatched type is only logged. For its own type, a null requirements list or a
            // null action adds nothing.
            when (dto.type) {
                "text" -> add(
                    RatingDetail.Text(dto.text.orEmpty())
                )
                "list" -> dto.requirements?.forEach { req ->
                    add(RatingDetail.Single(req.isChecked.orFalse(), req.title.orEmpty(), req.current.orEmpty()))
                    // Each requirement's hints are added right after its Single item, so they stay
                    // grouped with that requirement in display order.
                    req.hints.orEmpty().forEach { hint ->
                        add(RatingDetail.Hint(hint))
                    }
                }
                "action" -> dto.action?.let { action ->
                    add(actionMapper.toAction(action))
                }
                "image" -> add(
                    RatingDetail.Discount(dto.discountName.orEmpty(), dto.discountValueText.orEmpty())
                )
                "listWithIcons" -> dto.requirements?.forEach { req ->
                    add(RatingDetail.SingleIcon(req.title.orEmpty(), req.iconUrl.toIconUrl()))
                }
                "progressBar" -> addAll(progressMapper.toSteps(dto))
                else -> Timber.d("Unhandled detailsType: ${dto.type}")
            }
            // Statistics are appended for every type, including unhandled ones, so the list can be
            // non-empty even when the type branch added nothing.
            dto.additionalStatistics?.forEach { stat ->
                add(RatingDetail.Topic(stat.title.orEmpty(), stat.description.orEmpty()))
            }
        }
    }
}
