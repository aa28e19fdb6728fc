/*
 * Supplies Compose previews with all four combinations of checked and enabled toggle state,
 * starting from the unchecked, enabled default.
 */
package ru.belnolor.design_system.compose.toggle

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class ToggleControllerPreviewProvider : PreviewParameterProvider<ToggleControlData> {
    override val values = sequenceOf(
        ToggleControlData(),
        ToggleControlData(isChecked = true),
        ToggleControlData(isChecked = true, isEnabled = false),
        ToggleControlData(isEnabled = false)
    )
}
