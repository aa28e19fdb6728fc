/*
 * Turns one rating block into a one-item UI list holding a ride review card keyed by the rent id.
 */
package ru.belnolor.feedback_rate.presentation.mapper

import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock
import ru.belnolor.feedback_rate.presentation.data.FeedbackRateUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class FeedbackRateUiDataMapper {

    /**
     * The result always holds exactly one FeedbackRateUiData built from the block.
     */
    fun mapBlocks(rateUiBlock: RateUiBlock, rentId: String): List<UiData> {
        return buildList {
            addItem(rentId, rateUiBlock)
        }
    }

    private fun MutableList<UiData>.addItem(
        rentId: String,
        rateUiBlock: RateUiBlock
    ) = addItem {
        // Both id and rentId get the same rent id, so two blocks for one rent share an item key.
        FeedbackRateUiData(
            id = rentId,
            rentId = rentId,
            rideReviewCardData = RideReviewCardData(
                title = rateUiBlock.title.toComponentText(),
                mark = rateUiBlock.markValue?.let { RideReviewCardData.Mark.fromValue(it) }
                    ?: RideReviewCardData.Mark.ZERO
            )
        )
    }
}
