/*
 * Shows a car's additional options as a multi-line group of medium chips, each with a title and
 * left icon, optionally followed by a text chip that requests the full option list. The chip data
 * is built once per input change inside remember and then handed to ChipMultiLineGroup, which
 * reports clicks through onAction.
 */
package ru.belnolor.rents_long.ui.car_details.layouts.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeStyle
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroup
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction
import ru.belnolor.rents_long.presentation.car_details.data.CarAdditionalOptionUiData

@Composable
fun CarAdditionalOptions(
    list: List<CarAdditionalOptionUiData>,
    showAllButton: Boolean,
    onAction: (UiAction) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Resolved outside remember because stringResource is composable and cannot run in remember's
    // block; keying on it rebuilds the chips when the resolved text changes.
    val showAllTitle = stringResource(R.string.w)
    // The chip list is rebuilt only when its inputs change, not on every recomposition.
    val chips = remember(list, showAllButton, showAllTitle) {
        // One shared style instance for every option chip; the show-all chip below does not get
        // it.
        val customStyle = ChipComposeStyle.Custom(null)
        val chips = mutableListOf<ChipComposeUiData>().apply {
            addAll(list.map {
                // Option chips carry no uiAction here, unlike the show-all chip.
                ChipComposeUiData(
                    configurationData = ChipConfigurationData.FullContent(
                        title = it.title,
                        leftIcon = it.image
                    ),
                    size = ChipComposeSize.Medium,
                    style = customStyle,
                    componentState = ComponentState.Normal,
                )
            })
        }
        // Trailing chip that opens the full list of options
        if (showAllButton) {
            // Added after the mapped options, so it is always last: three options with
            // showAllButton true give four chips, the show-all one at index 3.
            chips.add(
                ChipComposeUiData(
                    configurationData = ChipConfigurationData.Text(title = showAllTitle),
                    size = ChipComposeSize.Medium,
                    componentState = ComponentState.Normal,
                    uiAction = CarDetailsScreenUiAction.ShowAllOptions
                )
            )
        }
        chips
    }
    // With the default onAction, chip clicks are ignored unless the caller supplies a handler.
    ChipMultiLineGroup(
        items = chips,
        modifier = modifier,
        clickAction = onAction
    )
}
