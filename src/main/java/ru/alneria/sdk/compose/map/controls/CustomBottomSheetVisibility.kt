package ru.alneria.sdk.compose.map.controls

/**
 * Represents the current visibility state of a custom bottom sheet.
 *
 * @property visibleHeightPx The currently visible height of the bottom sheet in pixels.
 * @property expandProgress The expansion progress of the bottom sheet.
 * @property peekHeightPx The peek height configured for the bottom sheet in pixels.
 */
data class CustomBottomSheetVisibility(
  val visibleHeightPx: Int = 0,
  val expandProgress: Float = 0f,
  val peekHeightPx: Int = 0,
)
