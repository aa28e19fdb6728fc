package ru.alneria.sdk.compose.map.controls

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Controls the collapse and expand calls for the BottomSheet in CustomBottomSheetScaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CustomBottomSheetState internal constructor(
    internal val scaffoldState: BottomSheetScaffoldState,
) {
    /**
     * Collapses (partially expands) the sheet if it is currently set to be expanded.
     */
    suspend fun collapse() = scaffoldState.bottomSheetState.partialExpand()

    /**
     * Expands the sheet if it is not already fully expanded.
     */
    suspend fun expand() = scaffoldState.bottomSheetState.expand()
}
