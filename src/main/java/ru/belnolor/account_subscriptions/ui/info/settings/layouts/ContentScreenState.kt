/*
 * Renders the loaded state of the subscription info settings screen: each block of list items is
 * drawn in order in a top-aligned column, then a 20 dp gap and a large secondary back button.
 * Clicks from the list items and the button all go out through the single onUiAction callback.
 */
package ru.belnolor.account_subscriptions.ui.info.settings.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.settings.data.SubscriptionInfoSettingsUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose

@Composable
internal fun ContentScreenState(
    content: SubscriptionInfoSettingsUiData.Content,
    modifier: Modifier = Modifier,
    onUiAction: (UiAction) -> Unit,
) {
    val buttonText = stringResource(R.string.subscription_info_settings_back_button)
    // Because remember has no keys, this button data is built once and reused across
    // recompositions, so the label it holds is the one read at first composition.
    val bigButton = remember { SecondaryButtonUiData.Big(textConfiguration = ButtonUiData.TextConfiguration(buttonText)) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Each block becomes its own ListItemBlockCompose, in list order. If the list is empty,
        // only the spacer and back button are drawn.
        content.listUiBlocks.forEach { singleUiBlock ->
            ListItemBlockCompose(
                items = singleUiBlock.items,
                onAction = onUiAction,
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        ButtonCompose(
            data = bigButton,
            onClick = remember(onUiAction) {
                { onUiAction(SubscriptionInfoSettingsScreenUiAction.Back) }
            },
        )
    }
}
