/*
 * Models the wallet screen header as one of three variants, loading, error and content, each
 * carrying its own title and back button, so the renderer can pick a layout by type.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

public sealed class WalletHeaderUiData {

    data class Loading(
        val title: ComponentText,
        val backActionButton: Chip32Data
    ): WalletHeaderUiData()

    /**
     * Error adds a description and a required main action button, spaced by Dimens.dimen24 unless
     * overridden.
     */
    data class Error(
        val backActionButton: Chip32Data,
        val title: ComponentText,
        val description: ComponentText,
        val mainActionButton: ActionButtonWidgetUiData,
        val heightSpaceMainAction: ComponentHeightMode = ComponentHeightMode.Exact(Dimens.dimen24),
    ): WalletHeaderUiData()

    /**
     * Balance and collapsed page header are required here, while subtitle, additional line, right
     * button, main action and background image are optional; main action spacing defaults to
     * Dimens.dimen16.
     */
    data class Content(
        val title: ComponentText,
        val balance: Balance,
        val subTitle: ComponentText?,
        val additional: Additional? = null,
        val collapsedPageHeader: PageHeaderData,
        val backActionButton: Chip32Data,
        val rightActionButton: Chip32Data? = null,
        val mainActionButton: ActionButtonWidgetUiData? = null,
        val heightSpaceMainAction: ComponentHeightMode = ComponentHeightMode.Exact(Dimens.dimen16),
        val backgroundImage: ComponentIcon.Image? = null,
    ): WalletHeaderUiData() {

        data class Additional(
            val title: ComponentText,
            val icon: ComponentIcon.Image?,
        )

        data class Balance(
            val title: ComponentText,
            val icon: ComponentIcon.Image? = null,
        )
    }

}
