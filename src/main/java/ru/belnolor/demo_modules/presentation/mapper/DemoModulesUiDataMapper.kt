/*
 * Turns the demo-modules screen's domain state into list and dialog UI models, reading strings and
 * colors through the resource manager. getStateMessage picks the placeholder text.
 * createActiveSourceItem builds the row that shows the current source, and createDialog builds a
 * titled picker that lists every source and puts a check icon on the active one. createBlockItems
 * hands each UI block to the shared block mapper. The methods keep no mutable state, so they can
 * be called in any order.
 */
package ru.belnolor.demo_modules.presentation.mapper

import android.content.res.ColorStateList
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.demo_modules.R
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource
import ru.belnolor.demo_modules.domain.entity.DemoModulesState
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class DemoModulesUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonUiBlockMapper: CommonUiBlockMapper
) {

    /**
     * Gives empty text while loading and for data that has blocks. An error with a null or blank
     * message, or data with no blocks, gives the placeholder string. Any other error gives its own
     * message.
     */
    fun getStateMessage(state: DemoModulesState): String {
        return when (state) {
            is DemoModulesState.Loading -> ""

            is DemoModulesState.Error -> {
                val message = state.error.message
                // A message made only of spaces counts as blank, so it also falls back to the
                // placeholder.
                val messageString = if (message.isNullOrBlank()) {
                    resourceManager.getString(R.string.demo_modules_placeholder)
                } else {
                    message
                }
                messageString
            }

            is DemoModulesState.Data -> {
                if (state.blocks.isEmpty()) {
                    resourceManager.getString(R.string.demo_modules_placeholder)
                } else {
                    ""
                }
            }
        }
    }

    fun createDialog(
        sources: List<DemoModulesSource>,
        activeSource: DemoModulesSource?
    ): TitledDialogUiData {
        // The toolbar title uses the same source label string as the active-source row, and the
        // items are source rows separated by dividers.
        return TitledDialogUiData(
            toolbar = ToolbarUiData(CharSequenceString(resourceManager.getString(R.string.demo_modules_source))),
            divider = false,
            items = buildMutableList {
                addSourceItems(sources, activeSource)
            }
        )
    }

    /**
     * Builds one fixed row with an empty id: the static label is the title, and the active
     * source's name sits beside a select icon. A null active source shows an empty name. Unlike
     * the source rows, its ClickData is built with no arguments.
     */
    fun createActiveSourceItem(activeSource: DemoModulesSource?): OldListItemUiData {
        return OldListItemUiData(
            id = "",
            baseData = BaseListItemUiData(
                title = ListText(CharSequenceString(resourceManager.getString(R.string.demo_modules_source))),
                paddingStart = Spaces.space16,
                paddingEnd = Spaces.space16,
                paddingVertical = Spaces.space16
            ),
            param = OldListItemUiData.ListParam(
                title = ListText(CharSequenceString(activeSource?.name.orEmpty())),
                icon = ListIcon(
                    icon = Icon.Drawable(
                        resId = R.drawable.ic_demo_modules_select,
                        width = Sizes.size24,
                        height = Sizes.size24
                    ),
                    color = ColorStateList.valueOf(resourceManager.getColor(R.color.demo_modules_select_icon))
                )
            ),
            clickData = ClickData()
        )
    }

    fun createBlockItems(blocks: List<UiBlock>): List<UiData> {
        return buildMutableList {
            addBlockItems(blocks)
        }
    }

    private fun MutableList<UiData>.addSourceItems(
        sources: List<DemoModulesSource>,
        activeSource: DemoModulesSource?
    ) {
        // Dividers go only between rows, so three sources give row, divider, row, divider, row. An
        // empty list adds nothing.
        sources.forEachIndexed { index, source ->
            addItem {
                createSourceItem(source, activeSource)
            }
            if (index != sources.lastIndex) {
                addItem { createDivider() }
            }
        }
    }

    private fun createSourceItem(
        source: DemoModulesSource,
        activeSource: DemoModulesSource?
    ): UiData {
        // The title names the kind of source and the subtitle shows its name. Because this when is
        // an expression, a new source subtype needs its own branch here.
        val (title, description) = when (source) {
            is DemoModulesSource.Asset -> resourceManager.getString(R.string.demo_modules_source_asset) to source.name
            is DemoModulesSource.Url -> resourceManager.getString(R.string.demo_modules_source_url) to source.name
        }
        // The click data carries the source id, with the source itself as payload, so a click
        // handler can recover the chosen source without a lookup.
        return OldListItemUiData(
            id = source.id,
            baseData = BaseListItemUiData(
                title = ListText(CharSequenceString(title)),
                subTitle = ListText(CharSequenceString(description)),
                paddingStart = Spaces.space16,
                paddingEnd = Spaces.space16,
                paddingVertical = Spaces.space16
            ),
            param = OldListItemUiData.ListParam(
                icon = ListIcon(
                    icon = if (activeSource?.id == source.id) {
                        // Rows are matched to the active source by id, not by equality, so a copy
                        // with the same id still gets the check. A null active source leaves every
                        // row unchecked.
                        Icon.Drawable(
                            resId = R.drawable.ic_demo_modules_check,
                            width = Sizes.size24,
                            height = Sizes.size24
                        )
                    } else {
                        // Inactive rows keep an icon with a null drawable and still set its color.
                        null
                    },
                    color = ColorStateList.valueOf(
                        resourceManager.getColor(R.color.demo_modules_check_icon)
                    )
                )
            ),
            clickData = ClickData(id = source.id, payload = source)
        )
    }

    private fun createDivider(): UiData {
        return ThinDividerUiData()
    }

    /**
     * Each block can map to any number of items, including none. The items are appended in block
     * order, which flattens all blocks into one list.
     */
    private fun MutableList<UiData>.addBlockItems(blocks: List<UiBlock>) {
        blocks.forEach { block ->
            addItems {
                mapBlock(block)
            }
        }
    }

    private fun mapBlock(block: UiBlock): List<UiData> {
        return commonUiBlockMapper.mapBlock(block)
    }
}
