/*
 * Models the photo problems sheet as one of three states: loading, error, or content with a
 * header, grouped list items and a loader flag.
 */
package ru.belnolor.search_car.presentation.photo.problems.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData

@Immutable
internal sealed interface SearchCarPhotoProblemsUiData {

    data object Loading : SearchCarPhotoProblemsUiData

    data object Error : SearchCarPhotoProblemsUiData

    /**
     * isLoaderEnabled travels with content, so a loader can show over existing items.
     */
    data class Content(
        val headerData: BottomSheetHeaderData,
        val items: List<ListItemGroupUiData>,
        val isLoaderEnabled: Boolean
    ) : SearchCarPhotoProblemsUiData
}
