/*
 * Builds the data for a titled error dialog from a ModularError. The title header becomes the
 * toolbar through ToolbarUiDataMapper, and content blocks are expanded by CommonUiBlockMapper.
 * Action buttons follow, each mapped by ActionButtonUiBlockMapper and separated by spacers.
 * toTitledDialogUiData is the only public entry and drives the private helpers.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.orFalse

class ModularErrorDialogMapper(
    private val toolbarUiDataMapper: ToolbarUiDataMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val commonUiBlockMapper: CommonUiBlockMapper,
) {
    /**
     * When the header image has zero width, its height is forced to 132 dp converted to pixels;
     * other images pass unchanged. A missing title still yields a toolbar, built from a bare
     * HeaderUiBlock.
     */
    private fun toToolbarUiData(blockData: HeaderUiBlock?): ToolbarUiData {
        val headerUiBlock = blockData?.copy(
            image = blockData.image?.let {
                if (it.size.width == 0) {
                    it.copy(
                        size = it.size.copy(
                            height = 132.dpToPx(),
                        ),
                    )
                } else {
                    it
                }
            },
        ) ?: HeaderUiBlock("")
        return toolbarUiDataMapper.map(headerUiBlock)
    }

    /**
     * The toolbar comes from the error title. No title means no divider, because the missing
     * divider falls back to false. The items are the content blocks followed by the actions, as
     * filled in by fillDialogBlocks.
     */
    fun toTitledDialogUiData(error: ModularError) = TitledDialogUiData(
        toolbar = toToolbarUiData(error.title),
        divider = error.title?.divider.orFalse(),
        items = buildList { fillDialogBlocks(error) },
    )

    private fun MutableList<UiData>.fillDialogBlocks(error: ModularError) {
        error.content.forEach { block ->
            addItems { toBlockItems(block) }
        }
        // With two actions the tail is space10, button, space8, button, space20. With no actions,
        // no spacers are added after the content.
        error.actions.forEachIndexed { index, block ->
            if (index == 0) {
                addItem { spaceAfterHeader() }
            }
            addItem { toActionButtonItem(block) }
            addItem { spaceAfterButton(index, error.actions) }
        }
    }

    private fun toBlockItems(item: UiBlock) =
        commonUiBlockMapper.mapBlock(item)

    private fun spaceAfterHeader() = SpaceUiData(Spaces.space10)

    private fun toActionButtonItem(item: ActionButtonUiBlock) =
        actionButtonUiBlockMapper.mapWidget(item)

    private fun spaceAfterButton(index: Int, list: List<ActionButtonUiBlock>) =
        if (index == list.lastIndex) {
            SpaceUiData(Spaces.space20)
        } else {
            SpaceUiData(Spaces.space8)
        }

    companion object
}
