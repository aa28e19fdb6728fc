/*
 * Shows a rounded card with a title, a subtitle and a vertical stack of full-width buttons, all
 * read from PaidProblemsUiData. Tapping a button forwards that button's UiAction, if it has one,
 * to the caller's onAction callback.
 */
package ru.belnolor.account_subscriptions.ui.root.compose.pay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlin.Unit
import ru.belnolor.account_subscriptions.presentation.root.data.PaidProblemsUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
fun SubscriptionPaidProblems(
    data: PaidProblemsUiData,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit
) {
    // Clip comes before background so the fill takes the rounded shape. Padding comes last, so it
    // insets the content inside the filled area.
    Column(
        modifier = modifier
            .wrapContentSize()
            .clip(AppTheme.shape.roundCornerMedium)
            .background(colorToken().global.background.color2)
            .padding(12.dp)
    ) {
        Text(
            text = data.title.toAnnotatedString(),
            color = colorToken().text.primary.color1,
            style = textToken().body.large.mediumStyle
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = data.subtitle.toAnnotatedString(),
            color = colorToken().text.secondary.color1,
            style = textToken().body.large.regularStyle
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The 12dp spacer above is always drawn, even when the button list is empty.
        data.buttons.forEachIndexed { index, buttonData ->
            ButtonCompose(
                data = buttonData,
                modifier = Modifier
                    .applyDefaultButtonModifier(buttonData)
                    .fillMaxWidth()
            ) {
                // Each click is routed through the private onClick extension defined at the end of
                // the file.
                buttonData.onClick(onAction)
            }

            // Spacers go only between buttons. With three buttons, indices 0 and 1 get a following
            // 8dp gap and index 2 does not.
            if (index < data.buttons.size - 1) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * A button whose uiAction is null does nothing when tapped. onAction is not called for it.
 */
private fun ButtonUiData.onClick(onAction: (UiAction) -> Unit) {
    uiAction?.let(onAction)
}
