package ru.belnolor.common.domain.entity.sdui.list_item

import ru.belnolor.common.domain.entity.UiBlock

/**
 * UI блок, группирующий набор элементов списка
 * @param id ID блока
 * @param items элементы списка
 */
data class SduiListItemGroupUiBlock(
    override val id: String,
    val items: List<SduiListItemUiBlock>
) : UiBlock(id)
