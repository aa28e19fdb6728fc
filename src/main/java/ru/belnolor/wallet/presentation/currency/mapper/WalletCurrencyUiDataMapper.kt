/*
 * Supplies the currency wallet's own pieces to the shared header mapper: a fallback title from
 * resources, the default chip style, a balance block and an error header. Both the fallback title
 * and the error subtitle come from the resource manager, which this class keeps alongside passing
 * it to the base.
 */
package ru.belnolor.wallet.presentation.currency.mapper

import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.R
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.presentation.common.mapper.WalletCommonUiDataMapper

class WalletCurrencyUiDataMapper(
    private val resourceManager: ResourceManager,
    commonUiBlockMapper: CommonUiBlockMapper,
    actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    badgeUiMapper: BadgeUiMapper
) : WalletCommonUiDataMapper(
    resourceManager = resourceManager,
    commonUiBlockMapper = commonUiBlockMapper,
    actionButtonUiBlockMapper = actionButtonUiBlockMapper,
    badgeUiMapper = badgeUiMapper
) {

    /**
     * This string is used both on its own and as the title of the error header below, so changing
     * it affects both places.
     */
    override fun getFallbackTitle(): ComponentText =
        resourceManager.getString(R.string.wallet_currency__mapper__fallback_title).toComponentText()

    override fun getChipStyle(): Chip32Style = Chip32Style.defaultStyle()

    /**
     * The balance field is wrapped as-is through toComponentText, with no formatting or currency
     * symbol added in this mapper.
     */
    override fun createBalanceContent(balance: WalletBalance): WalletHeaderUiData.Content.Balance =
        WalletHeaderUiData.Content.Balance(title = balance.balance.toComponentText())

    /**
     * Builds the failure header from base helpers: the default chip as the back action, the
     * fallback title, a currency-specific error subtitle and the base refresh button as the main
     * action.
     */
    override fun createErrorHeader(): WalletHeaderUiData.Error {
        return WalletHeaderUiData.Error(
            backActionButton = createDefaultChip(),
            title = getFallbackTitle(),
            description = resourceManager.getString(R.string.wallet_currency__mapper__error_subtitle)
                .toComponentText(),
            mainActionButton = createRefreshButton()
        )
    }
}
