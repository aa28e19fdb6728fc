/*
 * Describes the contents of a wallet header, built from design-system components for the collapsed
 * header, action buttons, balance, background image and an extra titled block.
 */
package ru.belnolor.wallet.presentation.common.old.data

import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.wallet.presentation.common.data.InverseSecondaryButtonData

/**
 * Only the collapsed header, title and back button must be given; every other element defaults to
 * null when omitted.
 */
@Deprecated("")
data class OldWalletHeaderUiData(
    val collapsedPageHeader: PageHeaderData,
    val headerTitle: ComponentText,
    val errorTitle: ComponentText? = null,
    val errorActionTitle: ComponentText? = null,
    val backActionButton: Chip32Data,
    val rightActionButton: Chip32Data? = null,
    val mainActionButton: InverseSecondaryButtonData? = null,
    val walletBalanceTitle: ComponentText? = null,
    val walletBalanceSubtitle: BalanceSubtitle? = null,
    val walletBalanceIcon: ComponentIcon.Image? = null,
    val backgroundImage: ComponentIcon.Image? = null,
    val headerAdditional: HeaderAdditional? = null,
) {
    /**
     * Pairs a title with an image icon as the single optional headerAdditional block.
     */
    data class HeaderAdditional(val title: ComponentText, val icon: ComponentIcon.Image)

    /**
     * Keeps the subtitle text together with its ColorParams, so the balance subtitle carries its
     * own colors.
     */
    data class BalanceSubtitle(val text: ComponentText, val colors: ColorParams)
}
