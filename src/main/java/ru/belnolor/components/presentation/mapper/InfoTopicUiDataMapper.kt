/*
 * Copies an info topic block's title and description, together with the caller's start and end
 * padding, into one InfoTopicUiData recycler item.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.util.android.utils.recycler.UiData

class InfoTopicUiDataMapper {
    fun toUiData(block: InfoTopicUiBlock, paddingStart: Int, paddingEnd: Int): UiData {
        return InfoTopicUiData(block.title, block.description, paddingStart, paddingEnd)
    }
}
