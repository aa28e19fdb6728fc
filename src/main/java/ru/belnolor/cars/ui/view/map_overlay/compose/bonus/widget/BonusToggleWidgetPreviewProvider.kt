/*
 * Gives Compose previews a fixed set of widget states, so each layout variant can be drawn: the
 * stub, the empty state, a counter alone, and a counter with its toggle on and off.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.bonus.widget

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData.Counter
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData.CounterWithToggle
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData.Empty
import ru.belnolor.design_system.compose.toggle.ToggleControlData

class BonusToggleWidgetPreviewProvider : PreviewParameterProvider<BonusToggleWidgetLayoutUiData> {
    /**
     * Built anew on each access, and the sequence order is the order the previews are rendered in.
     */
    override val values: Sequence<BonusToggleWidgetLayoutUiData>
        get() {
            val counter = Counter("1000")
            // Both toggle samples use the same counter text, so only the checked state differs
            // between them.
            val toggledOn = CounterWithToggle(
                "1000",
                ToggleControlData(
                    isChecked = true,
                ),
            )
            val toggledOf = CounterWithToggle(
                "1000",
                ToggleControlData(
                    isChecked = false,
                ),
            )
            return sequenceOf(BonusToggleWidgetLayoutUiData.Stub,Empty, counter, toggledOn, toggledOf)
        }
}
