/*
 * Supplies the bonus-wallet pieces of the shared wallet UI mapper. The header balance is the
 * balance value as text with a fixed drawable icon, and chips and primary buttons use their
 * default styles. The error header is built from this class's own fallback title plus the default
 * chip and refresh button builders. Two extra entry points sit outside the overrides: an
 * informational toast, and switch-list updates that pass straight through to
 * componentStateUiMapper. All strings are resolved through resourceManager each time a method
 * runs, so they follow the current resources.
 */
package ru.belnolor.wallet.presentation.bonus.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.R
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.presentation.common.mapper.WalletCommonUiDataMapper

class WalletBonusUiDataMapper(
    private val resourceManager: ResourceManager,
    private val componentStateUiMapper: ComponentStateUiMapper,
    commonUiBlockMapper: CommonUiBlockMapper,
    actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    badgeUiMapper: BadgeUiMapper,
) : WalletCommonUiDataMapper(resourceManager, commonUiBlockMapper, actionButtonUiBlockMapper, badgeUiMapper) {

    /**
     * The title is the balance value turned into component text as is, with no extra formatting,
     * and the icon is always the same drawable.
     */
    override fun createBalanceContent(balance: WalletBalance): WalletHeaderUiData.Content.Balance {
        return WalletHeaderUiData.Content.Balance(
            title = balance.balance.toComponentText(),
            icon = ComponentIcon.Image.Drawable(R.drawable.b),
        )
    }

    override fun getFallbackTitle(): ComponentText {
        return resourceManager.getString(R.string.c).toComponentText()
    }

    override fun getChipStyle(): Chip32Style {
        return Chip32Style.defaultStyle()
    }

    /**
     * The title comes from getFallbackTitle, so the error header and the fallback header always
     * show the same text. Only the description string differs from the normal header.
     */
    override fun createErrorHeader(): WalletHeaderUiData.Error {
        return WalletHeaderUiData.Error(
            backActionButton = createDefaultChip(),
            title = getFallbackTitle(),
            description = resourceManager.getString(R.string.a).toComponentText(),
            mainActionButton = createRefreshButton(),
        )
    }

    override fun getDefaultPrimaryStyle(): PrimaryButtonStyle {
        return PrimaryButtonStyle.defaultStyle
    }

    /**
     * Each call builds a new information toast whose title string is read at that moment. The
     * start icon is a fixed drawable.
     */
    fun createInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.d),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.c)
        )
    }

    /**
     * The mapper adds nothing of its own here. The returned changes hold the updated blocks and
     * the state of the switch item matched by actionId.
     */
    fun mapListChanges(
        uiBlocks: List<UiBlock>,
        actionId: SwitchActionId
    ): ListUiBlockChanges {
        return componentStateUiMapper.updateBlocks(uiBlocks, actionId)
    }
}
