package ru.belnolor.rents_long.ui.common.bottom_sheet

import androidx.compose.runtime.Immutable

/**
 * An information sheet: a title, a subtitle and the text of its one button.
 */
@Immutable
data class InfoBottomSheetUiData(
    val title: String,
    val subTitle: String,
    val buttonText: String,
)
