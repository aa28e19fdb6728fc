/*
 * Expands the bottom sheet of the given scaffold state and suspends the calling coroutine until
 * that expand call returns.
 */
package ru.belnolor.rents_long.ui.main.layouts.content

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun expandBottomSheet(scaffoldState: BottomSheetScaffoldState) {
    with(scaffoldState.bottomSheetState) {
        expand()
    }
}
