/*
 * Turns one options-group block into section UI data made of rows of chips, and produces copies of
 * a block with a different option selected. mapBlock picks the titles and disabled flag, then
 * hands each row of options to buildRow. buildRow lays the row out as chips with spacers between
 * them. toggleOption works only on the domain block, so its result has to be passed through
 * mapBlock again before it can be displayed.
 */
package ru.belnolor.constructor.presentation.mapper

import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.constructor.R
import ru.belnolor.constructor.domain.entity.ConstructorOption
import ru.belnolor.constructor.domain.entity.ConstructorOptionsGroupUiBlock
import ru.belnolor.constructor.presentation.data.ConstructorSectionUiData
import ru.belnolor.design_system.components.chip_64.Chip64Data
import ru.belnolor.design_system.components.chip_64.Chip64Style
import ru.belnolor.design_system.components.chip_64.delegate.Chip64UiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData

class ConstructorOptionsUiDataMapper constructor(
    private val badgeUiMapper: BadgeUiMapper,
) {

    /**
     * An updated block shows updateTitle, an empty additional title and is disabled. Any other
     * block shows title and additionalTitle and stays enabled.
     */
    fun mapBlock(isUpdatedBlock: Boolean, block: ConstructorOptionsGroupUiBlock): ConstructorSectionUiData {
        val title: CharSequenceString
        val additionalTitle: CharSequenceString
        val disabled: Boolean
        if (isUpdatedBlock) {
            title = block.updateTitle.toCharSequenceString()
            additionalTitle = CharSequenceString()
            disabled = true
        } else {
            title = block.title.toCharSequenceString()
            additionalTitle = block.additionalTitle.toCharSequenceString()
            disabled = false
        }

        // Row ids come only from position, so they are "row_0", "row_1" and so on in the order of
        // block.options.
        val rows = block.options.mapIndexed { index, row -> buildRow(index, row) }
        return ConstructorSectionUiData(block.id, title, additionalTitle, rows, disabled)
    }

    private fun buildRow(rowIndex: Int, constructorOptionsRow: List<ConstructorOption>): ConstructorSectionUiData.RowUiData {
        val isSingleOptionInRow = constructorOptionsRow.size == 1
        // A lone chip fills the whole width. In a multi-option row, every chip gets a minimum
        // width of 79dp, converted to pixels.
        val widthMode = if (isSingleOptionInRow) ComponentWidthMode.Full else ComponentWidthMode.NotLessThan(79.dpToPx())

        val chip64Style = Chip64Style.getDefault()
            .copy(subtitle = ColorParams(R.color.text_secondary))

        val rowItems = buildList {
            constructorOptionsRow.forEachIndexed { index, option ->
                if (!isSingleOptionInRow) {
                    // For a row of three options, the items come out as space20, chip, space4,
                    // chip, space4, chip, space20. The trailing space20 is added at the last index
                    // further down. A single-option row gets no spacers at all.
                    val spaceHeight = if (index == 0) Spaces.space20 else Spaces.space4
                    addItem { SpaceUiData(spaceHeight) }
                }

                addItem {
                    val chipData = Chip64Data(
                        style = chip64Style,
                        title = option.title.toComponentText(),
                        subtitle = option.subTitle.toComponentText(),
                        selected = option.selected
                    )

                    // A selected chip carries no ClickData, so only unselected options produce a
                    // click payload of id and option.
                    val click = if (!option.selected) ClickData(option.id, option) else null
                    // The badge is null when the option has none. That null also picks the padding
                    // below.
                    val badge = option.badge?.let { badgeUiMapper.mapBadge(it) }
                    // Chips in a multi-option row without a badge keep a gap to the next chip
                    val padding = if (isSingleOptionInRow || badge != null) {
                        ComponentPadding(end = 0)
                    } else {
                        ComponentPadding(end = Spaces.space4)
                    }
                    Chip64UiData(option.id, chipData, padding, widthMode, click, badge)
                }

                // The closing spacer is added only after the last option, and only in multi-option
                // rows. It mirrors the leading space20.
                if (!isSingleOptionInRow && index == constructorOptionsRow.lastIndex) {
                    addItem { SpaceUiData(Spaces.space20) }
                }
            }
        }

        return ConstructorSectionUiData.RowUiData(
            id = "row_$rowIndex",
            items = rowItems
        )
    }

    private companion object

    /**
     * An id that matches no option returns the same block untouched, so an unknown id cannot clear
     * the current selection. A matching id deselects every option in every row and selects each
     * option with that id. This gives one selection per block when ids are unique.
     */
    fun toggleOption(toggleId: String, uiBlock: ConstructorOptionsGroupUiBlock): ConstructorOptionsGroupUiBlock {
        val optionExists = uiBlock.options.any { row -> row.any { option -> option.id == toggleId } }
        if (!optionExists) return uiBlock

        val updatedOptions = uiBlock.options.map { row -> row.map { option ->
            option.copy(selected = option.id == toggleId)
        }}

        return uiBlock.copy(options = updatedOptions)
    }
}
