/*
 * Turns a list of action-button blocks into dialog items. A small gap is placed before each
 * button, and one larger gap follows the last. Each button is built by the injected
 * ActionButtonUiBlockMapper with the side padding the caller supplies.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class DialogActionsMapper(
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
) {

    fun buildActionItems(
        blocks: List<ActionButtonUiBlock>,
        sidePadding: Int,
    ) = buildList {
        fillActionItems(
            blocks = blocks,
            mapper = this@DialogActionsMapper,
            sidePadding = sidePadding,
            list = this,
        )
    }

    companion object {

        private fun MutableList<UiData>.fillActionItems(
            blocks: List<ActionButtonUiBlock>,
            mapper: DialogActionsMapper,
            sidePadding: Int,
            list: MutableList<UiData>,
        ) {
            // Example: two blocks give space8, button, space8, button, and then the closing
            // space20, five items in all.
            blocks.forEach { block ->
                list.addItem { createSpaceBeforeButton() }
                list.addItem { createButtonItem(mapper, block, sidePadding) }
            }
            // This checks the list itself, not blocks. With an empty blocks list, the closing gap
            // is added only if the list already held items.
            if (list.isNotEmpty()) {
                list.addItem { createSpaceAfterButtons() }
            }
        }

        private fun createSpaceBeforeButton(): UiData =
            SpaceUiData(size = Spaces.space8)

        /**
         * Reads the private mapper field of the passed instance. The companion can do this because
         * it is declared inside the class.
         */
        private fun createButtonItem(
            mapper: DialogActionsMapper,
            block: ActionButtonUiBlock,
            sidePadding: Int,
        ) =
            mapper.actionButtonUiBlockMapper.mapWidget(block = block, sidePadding = sidePadding)

        private fun createSpaceAfterButtons(): UiData =
            SpaceUiData(size = Spaces.space20)
    }
}
