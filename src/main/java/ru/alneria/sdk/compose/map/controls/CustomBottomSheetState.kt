package ru.alneria.sdk.compose.map.controls

import androidx.compose.material3.BottomSheetScaffoldState

/**
 * Controls the collapse and expand calls for the BottomSheet in CustomBottomSheetScaffold.
 */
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
