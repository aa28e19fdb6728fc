/*
 * Shows a modal bottom sheet listing a car's options followed by its additional options.
 * CarOptionsBottomSheet creates a sheet state that opens fully and builds a header from a string
 * resource. It then passes DeliSheetCompose a list builder with three items: the options flow, a
 * 20dp gap, and the additional options. CarOptions lays out every option in a FlowRow, and
 * CarOption draws one option as a group title followed by its title.
 */
package ru.belnolor.rents_long.ui.car_details.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.data.CarOptionUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarAdditionalOptionUiData
import ru.belnolor.rents_long.ui.car_details.layouts.content.CarAdditionalOptions

@Composable
private fun CarOption(
    maxWidth: Dp,
    data: CarOptionUiData
) {
    val color = AppTheme.color
    val typography = AppTheme.typography
    // Each option is given the full screen width, so the FlowRow can never fit two options side by
    // side and places one per line.
    Row(
        modifier = Modifier.width(maxWidth),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = data.groupTitle,
            color = color.gray717375,
            style = typography.body,
        )
        // weight(1f) gives the title only the width left after the group title, so a long title
        // wraps inside that space instead of pushing the group title out.
        Text(
            text = data.title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp),
            color = color.gray1F2021,
            style = typography.body,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CarOptions(
    options: List<CarOptionUiData>,
    modifier: Modifier = Modifier,
) {
    // The width is read from the current configuration, so this recomposes with the new width when
    // the configuration changes.
    val maxWidth = LocalConfiguration.current.screenWidthDp.dp
    FlowRow(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The list returned by map is discarded; the loop only emits one CarOption per element in
        // list order, and an empty list leaves the FlowRow empty.
        options.map {
            CarOption(
                maxWidth = maxWidth,
                data = it
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CarOptionsBottomSheet(
    options: List<CarOptionUiData>,
    additionalOptions: List<CarAdditionalOptionUiData>,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val title = stringResource(R.string.x)
    // remember has no keys, so the header is built from the first title read and is not rebuilt if
    // title changes while this stays in composition.
    val HeaderData = remember {
        BottomSheetHeaderData(title = BottomSheetHeaderText.Value(title.toComponentText()))
    }
    // Each item call in populateList adds one entry in the order written, so the options always
    // come before the gap and the additional options.
    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        populateList = {
            item {
                CarOptions(
                    options = options,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }

            item { Spacer(modifier = Modifier.height(20.dp)) }
            item {
                // The sheet lists every additional option, so it has no "show all" button.
                CarAdditionalOptions(
                    list = additionalOptions,
                    showAllButton = false,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }
        },
        onDismiss = onDismiss,
        header = HeaderData,
    )
}
