package ru.belnolor.fos.ui.chat.components

import androidx.compose.runtime.Stable
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData

/**
 * The loader above the oldest message: hidden, loading the next page, or a failed page with its
 * retry button.
 */
@Stable
sealed interface PaginationIndicatorState {

    data object Hide : PaginationIndicatorState

    data object Loading : PaginationIndicatorState

    data class Error(val button: SecondaryButtonMainData) : PaginationIndicatorState
}
