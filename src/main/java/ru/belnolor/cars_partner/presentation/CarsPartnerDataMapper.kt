/*
 * Turns the consent screen state into the three parts the bottom sheet draws: header, list content
 * and action buttons. Each public map method only checks whether the state is ScreenState.Data;
 * any other state yields a stub header, a single stub item and no buttons. For Data, the content
 * list is the subtitle text, a space12 gap, the items the common block mapper produces for each
 * module, and a space20 gap.
 */
package ru.belnolor.cars_partner.presentation

import ru.belnolor.cars_partner.domain.entity.PartnersCarsConsent
import ru.belnolor.cars_partner.presentation.data.CarsPartnerStubUIData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.design_system.extensions.toComponentText

internal class CarsPartnerDataMapper(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper
) {

    /**
     * Appends to the receiver rather than returning a list, so mapItems runs it on a fresh list
     * from buildList.
     */
    private fun MutableList<UiData>.fillScreenItems(state: ScreenState<PartnersCarsConsent>) {
        when (state) {
            is ScreenState.Data -> {
                addItem { createTitleItem(state) }
                addItem { createTopSpace() }
                // Modules are mapped one by one in list order, so their order on screen matches
                // the order in the data.
                state.data.modules.forEach { block ->
                    addItems { mapBlock(block) }
                }
                addItem { createBottomSpace() }
            }

            else -> addItem { createStubItem() }
        }
    }

    private fun createStubItem() = CarsPartnerStubUIData()

    private fun createTitleItem(data: ScreenState.Data<PartnersCarsConsent>) =
        TextUiData(
            text = data.data.subtitle.toCharSequenceString(),
            style = TextStyle.startAligned(),
            paddingHorizontal = Spaces.space20
        )

    private fun createBottomSpace() = SpaceUiData(Spaces.space20)

    private fun createTopSpace() = SpaceUiData(Spaces.space12)

    private fun mapBlock(block: UiBlock) = commonUiBlockMapper.mapBlock(block)

    /**
     * Only ActionButtonUiBlock entries become buttons; other block types in buttons are dropped.
     * Each click carries the button id and its action as payload, which the view model passes to
     * the action processor.
     */
    fun mapActionButtons(dataState: ScreenState<PartnersCarsConsent>): List<UiData> =
        when (dataState) {
            is ScreenState.Data -> dataState.data.buttons.filterIsInstance<ActionButtonUiBlock>().map { button ->
                actionButtonUiBlockMapper.mapPrimaryWidget(
                    button,
                    0,
                    ClickData(
                        id = button.id,
                        payload = button.action
                    )
                )
            }

            else -> emptyList()
        }

    fun mapItems(dataState: ScreenState<PartnersCarsConsent>) =
        buildList<UiData> { fillScreenItems(dataState) }

    /**
     * The cast-and-let chain gives a Value header with the consent title for Data and falls back
     * to the Stub header for any other state.
     */
    fun mapHeader(dataState: ScreenState<PartnersCarsConsent>) =
        (dataState as? ScreenState.Data)?.data?.let {
            BottomSheetHeaderData(title = BottomSheetHeaderText.Value(it.title.toComponentText()))
        } ?: BottomSheetHeaderData(title = BottomSheetHeaderText.Stub)
}
