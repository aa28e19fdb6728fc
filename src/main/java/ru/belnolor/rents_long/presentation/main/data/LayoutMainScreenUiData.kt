/*
 * Describes the main screen state as exactly one of content, loading or error.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData

@Immutable
sealed interface LayoutMainScreenUiData {
    data class Content(
        val headerUiData: HeaderUiData,
        val sheetContentUiData: SheetContentUiData,
    ) : LayoutMainScreenUiData

    /**
     * A data object carries no payload, so one shared instance stands for the loading state.
     */
    data object Loading : LayoutMainScreenUiData

    data class Error(
        val errorScreenStateUiData: ErrorScreenStateUiData,
    ) : LayoutMainScreenUiData
}
