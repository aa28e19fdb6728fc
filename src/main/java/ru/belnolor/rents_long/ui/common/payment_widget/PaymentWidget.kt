/*
 * Renders a payment summary card with a title, an optional subtitle, a row of weighted progress
 * segments and, when present, a primary payment button. PaymentWidget lays out the header and
 * passes progressParts to ProgressBarBlock, which sizes each ProgressItem by its percentage. The
 * paymentButton state is mapped onto BottomButtonBarUiData, and a tap is reported only through
 * onAction as OnPaymentButtonClick.
 */
package ru.belnolor.rents_long.ui.common.payment_widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.common.shadow.bottomSheetShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.extensions.toAnnotatedString
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBar
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData
import ru.belnolor.rents_long.ui.theme.ModuleShape

@Composable
fun PaymentWidget(
    data: PaymentWidgetUiData,
    onAction: (PaymentWidgetUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val typography = AppTheme.typography

    // The caller's modifier is applied before the shadow, white background and 20dp top padding,
    // so any padding it adds lies outside the shadowed card.
    Column(
        modifier = modifier
            .bottomSheetShadow()
            .background(AppTheme.color.white)
            .padding(top = 20.dp)
    ) {
        // This inner Column starts from a fresh Modifier, so the caller's modifier applies only
        // to the outer Column.
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(
                text = data.title,
                style = Typography.ObjectSans.sansTitleLarge
            )
            // Both null and empty subtitles are skipped, so no blank line takes space, and
            // isNullOrEmpty lets subtitle be used as non-null inside the branch.
            if (!data.subtitle.isNullOrEmpty()) {
                Text(
                    text = data.subtitle,
                    style = typography.bodyLargeMedium
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            ProgressBarBlock(progressParts = data.progressParts)
        }
        // A null paymentButton drops the whole button bar, so the card ends under the progress
        // row; both non-null states use the Primary button type.
        data.paymentButton?.let { paymentButton ->
            BottomButtonBar(
                data = when (paymentButton) {
                    // Loading shows a loader instead of a title, yet the same onClick lambda is
                    // still passed to BottomButtonBar in this state.
                    PaymentWidgetUiData.PaymentButton.Loading -> {
                        BottomButtonBarUiData.Loader(
                            type = BottomButtonBarUiData.ButtonType.Primary
                        )
                    }

                    is PaymentWidgetUiData.PaymentButton.Content -> {
                        BottomButtonBarUiData.Content(
                            title = paymentButton.title,
                            type = BottomButtonBarUiData.ButtonType.Primary
                        )
                    }
                },
                onClick = { onAction(PaymentWidgetUiAction.OnPaymentButtonClick) }
            )
        }
    }
}

@Composable
private fun ProgressBarBlock(progressParts: List<PaymentWidgetUiData.ProgressPart>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights are relative, so percentages need not sum to 100: parts of 35 and 65 take 35%
        // and 65% of the width left after the 6dp gaps, while 10 and 80 take 10/90 and 80/90 of
        // it. Compose's weight requires a value above zero, so every part needs a positive
        // percentage.
        progressParts.forEach { part ->
            ProgressItem(
                part = part,
                modifier = Modifier.weight(part.percentage.toFloat())
            )
        }
    }
}

@Composable
private fun ProgressItem(
    part: PaymentWidgetUiData.ProgressPart,
    modifier: Modifier = Modifier
) {
    val typography = AppTheme.typography
    val color = AppTheme.color

    Column(modifier = modifier) {
        // A filled segment is drawn in mint and an unfilled one in grayF0F3F6; each segment spans
        // the full width its weight gives it.
        Box(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(
                    color = if (part.isFilled) color.mint else color.grayF0F3F6,
                    shape = ModuleShape.cornerShape
                )
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Title and subtitle are each held to one line and ellipsized, so a segment's text never
        // grows past the width its weight gives it.
        Text(
            text = part.title,
            style = typography.bodyLargeMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = part.subtitle.toAnnotatedString(),
            style = typography.bodyLargeMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
