/*
 * Turns a list of UI blocks into a flat list of recycler items for a hint screen. Every
 * InfoTopicUiBlock is expanded by CommonUiBlockMapper, then every ActionButtonUiBlock becomes one
 * widget through ActionButtonUiBlockMapper. Each of these is preceded by a 24 spacer, and blocks
 * of any other type are dropped.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class HintUiDataMapper(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
) {
    /**
     * Topics always come before buttons, whatever their input order. For example, [button, topic]
     * gives space, topic items, space, button, trailing space.
     */
    fun toUiData(blocks: List<UiBlock>): List<UiData> =
        buildList {
            val mapper = this@HintUiDataMapper
            blocks.asSequence().filterIsInstance<InfoTopicUiBlock>().forEach {
                addItem { spaceBeforeInfoTopic() }
                addItems { toInfoTopicItems(mapper, it) }
            }
            blocks.asSequence().filterIsInstance<ActionButtonUiBlock>().forEach {
                addItem { spaceBeforeActionButton() }
                addItem { toActionButtonItem(mapper, it) }
            }
            // Adds the closing spacer only when some block was mapped, so an input with no
            // matching blocks yields an empty list.
            if (isNotEmpty()) {
                addItem { trailingSpace() }
            }
        }

    private fun spaceBeforeInfoTopic() = SpaceUiData(Spaces.space24)

    private fun toInfoTopicItems(mapper: HintUiDataMapper, item: InfoTopicUiBlock) =
        mapper.commonUiBlockMapper.mapBlock(item)

    private fun spaceBeforeActionButton() = SpaceUiData(Spaces.space24)

    private fun toActionButtonItem(mapper: HintUiDataMapper, item: ActionButtonUiBlock) =
        mapper.actionButtonUiBlockMapper.mapWidget(item)

    private fun trailingSpace() = SpaceUiData(Spaces.space24)
}
