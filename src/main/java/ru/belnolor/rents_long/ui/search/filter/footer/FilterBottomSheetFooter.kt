/*
 * Renders the filter bottom sheet footer as one row with an optional reset button and an apply
 * button that is always shown. Each button's data carries a FilterFooterAction, and its click goes
 * through asCallback to the caller's onUiAction, so the caller decides what each button does. The
 * reset label comes from the caller, and the apply label comes from string resources.
 */
package ru.belnolor.rents_long.ui.search.filter.footer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.rents_long.R

@Composable
internal fun FilterBottomSheetFooter(
    title: String,
    showReset: Boolean,
    onUiAction: (UiAction) -> Unit,
) {
    // Keyed on title, so the reset button data is rebuilt only when the caller passes a different
    // label.
    val resetButtonData = remember(title) {
        SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(title),
            uiAction = FilterFooterAction.ResetFilters,
        )
    }

    val strApplyTitle = stringResource(R.string.filters_apply)
    // With no key, this data is built on first composition with the label resolved then, and
    // reused on later recompositions.
    val applyButtonData = remember {
        PrimaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(strApplyTitle),
            uiAction = FilterFooterAction.ApplyFilters,
        )
    }

    Row(
        modifier = Modifier.padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With both buttons shown, each weight(1f) takes half the width left after the 8dp spacer;
        // with reset hidden, apply fills the row.
        if (showReset) {
            ButtonCompose(
                data = resetButtonData,
                modifier = Modifier
                    .weight(1f)
                    .applyDefaultButtonModifier(resetButtonData),
                onClick = resetButtonData.uiAction.asCallback(onUiAction),
            )
            // Inside the if, so no gap is left before apply when reset is hidden.
            Spacer(Modifier.width(8.dp))
        }

        ButtonCompose(
            data = applyButtonData,
            modifier = Modifier
                .weight(1f)
                .applyDefaultButtonModifier(applyButtonData),
            onClick = applyButtonData.uiAction.asCallback(onUiAction),
        )
    }
}
