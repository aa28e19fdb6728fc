/*
 * Deprecated carousel UI block data: a header with a title, two subtitles and an image, then
 * groups of benefits, and an optional button.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

@Deprecated("")
data class CarouselBenefitsUiBlock(
    val title: String,
    val subtitle: String,
    val additionalSubtitle: String,
    val imageUrl: String,
    val items: List<BenefitList>,
    val button: ActionButtonUiBlock?
) : UiBlock() {

    /**
     * One group in the carousel, whose Benefit entries share the group's title and icon.
     */
    data class BenefitList(
        val title: String,
        val iconUrl: String,
        val items: List<Benefit>
    )

    data class Benefit(val title: String, val iconUrl: String)
}
