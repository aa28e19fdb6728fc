/*
 * Hosts the photo problems bottom sheet. It picks a header and a single list item from the current
 * SearchCarPhotoProblemsUiData and hands them to DeliSheetCompose with a sheet state that skips
 * the partially expanded position. Content data brings its own header, while Loading and Error
 * fall back to a stub title. Dismissing the sheet sends Back through onAction, and when hideSheet
 * turns true the sheet is asked to hide.
 */
package ru.belnolor.search_car.ui.photo.problems.layouts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsScreenUiAction
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData.Content
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData.Error
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData.Loading

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProblemsScreenLayout(
    data: SearchCarPhotoProblemsUiData,
    hideSheet: Boolean,
    onAction: (UiAction) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on data, so a new header is built only when the ui data changes; every non-Content
    // state gets the BottomSheetHeaderText.Stub title.
    val headerData = remember(data) {
        if (data is Content) data.headerData else BottomSheetHeaderData(title = BottomSheetHeaderText.Stub)
    }
    // Keyed on onAction, so the dismiss lambda keeps its identity across recompositions while the
    // callback stays the same.
    val onBack = remember(onAction) {
        { onAction(SearchCarPhotoProblemsScreenUiAction.Back) }
    }
    // The builder adds exactly one item; keying on data and onAction rebuilds it when either
    // changes, otherwise the item would keep showing captured stale values.
    val content = remember(data, onAction) {
        { scope: LazyListScope ->
            scope.item {
                // Loading and Error are matched by equality rather than by type check, and the
                // three branches make the when exhaustive.
                when (data) {
                    is Content -> ContentScreenState(
                        content = data,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        callback = onAction,
                    )

                    Loading -> LoadingScreenState()
                    Error -> ErrorScreenState()
                }
            }
        }
    }
    DeliSheetCompose(
        state = sheetState,
        populateList = content,
        onDismiss = onBack,
        header = headerData,
    )
    val coroutineScope = rememberCoroutineScope()
    // Keyed on hideSheet, so the effect reruns only when the flag changes; a false value does
    // nothing, so this path never reopens the sheet.
    LaunchedEffect(hideSheet) {
        if (hideSheet) {
            // hide() runs in the composition-bound scope rather than the effect's own coroutine,
            // so a later change of hideSheet cancels the effect but not a hide already under way.
            coroutineScope.launch {
                sheetState.hide()
            }
        }
    }
}
