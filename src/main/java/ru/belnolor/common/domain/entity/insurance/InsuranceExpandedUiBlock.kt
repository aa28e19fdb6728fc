/*
 * An expanded insurance block with the same header fields as the collapsed form, plus the list of
 * nested UI blocks it holds.
 */
package ru.belnolor.common.domain.entity.insurance

import ru.belnolor.common.domain.entity.UiBlock

data class InsuranceExpandedUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String,
    val iconUrl: String,
    val additionalTitle: String,
    val additionalSubTitle: String,
    val uiBlocks: List<UiBlock>,
) : UiBlock(id)
