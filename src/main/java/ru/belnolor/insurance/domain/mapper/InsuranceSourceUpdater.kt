package ru.belnolor.insurance.domain.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock

/**
 * Предоставляет метод обновления источника в действии карточки страховки.
 * Записывает новый источник в [InsurancePayloadData.sourceName] поля [SduiListItemUiBlock.controlUiBlockAction]
 */
interface InsuranceSourceUpdater {
    /**
     * The result may be the same block instance when there is nothing to update.
     */
    fun updateSource(uiBlock: SduiListItemUiBlock, sourceName: String): UiBlock
}
