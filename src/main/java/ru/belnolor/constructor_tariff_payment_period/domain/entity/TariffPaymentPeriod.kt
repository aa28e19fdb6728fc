/*
 * Holds what the tariff payment period screen shows: a header, a divider flag, the content blocks
 * and an optional hint.
 */
package ru.belnolor.constructor_tariff_payment_period.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * Модель тарифа
 */
data class TariffPaymentPeriod(
    val headerBlock: HeaderUiBlock,
    val divider: Boolean,
    val contentBlocks: List<@JvmSuppressWildcards UiBlock>,
    val hint: Hint?
) {
    /**
     * Title and iconUrl are non-null; the data mapper fills an empty title when the source has
     * none, while action may stay null.
     */
    data class Hint(
        val title: String,
        val iconUrl: String,
        val action: UiBlockAction?
    )
}
