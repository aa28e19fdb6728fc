/*
 * Builds UI data for the wallet bonus screen: an information toast with a title from string
 * resources and a drawable start icon, and list block changes obtained from ComponentStateUiMapper
 * for a switch action.
 */
package ru.belnolor.wallet.presentation.bonus.old.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.R

@Deprecated("")
class OldWalletBonusUiDataMapper(
    private val resourceManager: ResourceManager,
    private val componentStateUiMapper: ComponentStateUiMapper,
) {

    fun buildInformationToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.wallet_bonus_toast_text),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.wallet_bonus_toast_icon)
        )
    }

    fun mapBlockChanges(
        uiBlocks: List<UiBlock>,
        actionId: SwitchActionId,
    ): ListUiBlockChanges {
        // Adds no logic of its own; the result is whatever componentStateUiMapper.updateBlocks
        // returns for these blocks and this action id.
        return componentStateUiMapper.updateBlocks(uiBlocks, actionId)
    }
}
