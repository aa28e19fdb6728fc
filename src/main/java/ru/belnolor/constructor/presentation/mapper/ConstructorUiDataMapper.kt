/*
 * Builds the constructor screen's list items and its footer from ConstructorData and the current
 * ConstructorDataState. mapItems produces nothing while loading or when there is no data.
 * Otherwise it maps blocks in order: option groups go through ConstructorOptionsUiDataMapper, and
 * any other block goes through commonUiBlockMapper. A spacer as tall as the footer is appended
 * last. The footer's texts come from the total, and its loading and visibility flags come from the
 * state. Toggling and switch changes are delegated to the injected mappers.
 */
package ru.belnolor.constructor.presentation.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.constructor.R
import ru.belnolor.constructor.domain.entity.ConstructorOptionsGroupUiBlock
import ru.belnolor.constructor.presentation.data.ConstructorData
import ru.belnolor.constructor.presentation.data.ConstructorDataState
import ru.belnolor.constructor.presentation.data.ConstructorFooterUiData
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.components.ghost_button.GhostButtonData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class ConstructorUiDataMapper constructor(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val constructorOptionsUiDataMapper: ConstructorOptionsUiDataMapper,
    private val componentStateUiMapper: ComponentStateUiMapper
) {

    fun mapItems(
        dataState: ConstructorDataState,
        data: ConstructorData?,
        footerHeight: Int
    ): List<UiData> = buildList { fillBlocks(data, dataState, footerHeight)  }

    /**
     * A missing total, or missing fields in it, become empty strings. The ghost button with a
     * right-arrow icon exists only when the total has a link.
     */
    fun createFooter(
        dataState: ConstructorDataState,
        total: ConstructorData.Total?,
        actionButton: ActionButtonUiBlock?
    ): ConstructorFooterUiData {
        val title = total?.title.orEmpty().toCharSequenceString()
        val subTitle = total?.subTitle.orEmpty().toCharSequenceString()
        val description = total?.description.orEmpty().toCharSequenceString()
        val link = total?.link
        val icon = if (link != null) {
            GhostButtonData(
                title = link.title.toComponentText(),
                iconEnd = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_right_12_primary),
                enabled = true
            )
        } else {
            null
        }

        // Updating keeps the footer visible but marks it as loading. Only Loading hides the
        // footer.
        val isLoading = dataState is ConstructorDataState.Updating
        val isVisible = dataState !is ConstructorDataState.Loading
        return ConstructorFooterUiData(title, subTitle, description, icon, isLoading, isVisible, actionButton)
    }

    fun toggleOption(toggleId: String, uiBlock: ConstructorOptionsGroupUiBlock): ConstructorOptionsGroupUiBlock {
        return constructorOptionsUiDataMapper.toggleOption(toggleId, uiBlock)
    }

    /**
     * Delegates to componentStateUiMapper.updateBlocks, which returns the changes caused by the
     * switch action over the given blocks.
     */
    fun mapSwitchChanges(
        uiBlocks: List<UiBlock>,
        actionId: SwitchActionId
    ): ListUiBlockChanges = componentStateUiMapper.updateBlocks(uiBlocks, actionId)

    private fun MutableList<UiData>.fillBlocks(
        data: ConstructorData?,
        dataState: ConstructorDataState,
        footerHeight: Int
    ) {
        // Returning early leaves the list empty, so no spacer is added either while loading or
        // without data.
        if (data == null || dataState is ConstructorDataState.Loading) return

        // Only the Updating state provides a pending option id. In any other state selectedId is
        // null.
        val isUpdating = dataState as? ConstructorDataState.Updating
        val selectedId = isUpdating?.pendingOptionId

        // Blocks depending on the block that holds the pending option are shown as updated
        val selectedBlock = data.uiBlocks.firstOrNull { block ->
            block is ConstructorOptionsGroupUiBlock && block.options.any { option ->
                option.any { opt -> opt.id == selectedId }
            }
        }
        // Only the first relation whose parentId equals the found block's id counts. If no block
        // or no relation is found, childrenIds ends up empty and no block is marked updated.
        val updates = selectedBlock?.let { found -> data.updateRelations.firstOrNull { it.parentId == found.id } }
        val childrenIds = updates?.childrenIds.orEmpty()

        // Each block is mapped into its own temporary list and then appended. This keeps the items
        // in the same order as data.uiBlocks.
        data.uiBlocks.forEach { block ->
            buildList {
                if (block is ConstructorOptionsGroupUiBlock) {
                    addItem { createBlockUiData(childrenIds, block) }
                } else {
                    addItems { commonUiBlockMapper.mapBlock(block) }
                }
            }.let { blockItems -> addItems { blockItems } }
        }
        // The final spacer adds exactly footerHeight of extra space below the last block.
        addItem { createSpacer(footerHeight) }
    }

    private fun createBlockUiData(
        childrenIds: List<String>,
        block: ConstructorOptionsGroupUiBlock
    ): UiData {
        // A block is updated when its id appears in childrenIds. For example, if the pending
        // option sits in block "a" and its relation lists ["b"], then block "b" is mapped with its
        // update title and disabled, while "a" stays as normal.
        val isUpdatedBlock = childrenIds.contains(block.id)
        return constructorOptionsUiDataMapper.mapBlock(isUpdatedBlock, block)
    }

    private fun createSpacer(height: Int): UiData {
        return SpaceUiData(height)
    }
}
