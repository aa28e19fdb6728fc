/*
 * Renders a payment breakdown as a full-width column with horizontal padding.
 * PaymentDetalizationBlock walks the parts list and hands each entry to DefaultPartItem or
 * TotalPartItem, or draws a divider. Both row helpers receive a PaymentDetail and turn its strings
 * into text through toAnnotatedString. The default row shows start, middle and end, while the
 * total row shows only start and end in larger styles.
 */
package ru.belnolor.rents_long.ui.common.payment_detalization_block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
fun PaymentDetalizationBlock(
    data: PaymentDetalizationBlockUiData,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
    ) {
        // Parts are drawn strictly in list order with no grouping, so the caller decides where
        // dividers fall. The when covers all three part kinds, and an empty list draws an empty
        // column.
        data.parts.forEach { part ->
            when (part) {
                is PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem -> DefaultPartItem(part.detail)
                // The divider's own 8 dp vertical padding adds to the column's 8 dp spacing, so it
                // sits 16 dp from each neighbouring row.
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider -> HorizontalDivider(Modifier.padding(vertical = 8.dp))
                is PaymentDetalizationBlockUiData.PaymentParts.TotalStyleItem -> TotalPartItem(part.detail)
            }
        }
    }
}

@Composable
private fun DefaultPartItem(
    detail: PaymentDetalizationBlockUiData.PaymentDetail,
) {

    // The inner Row has weight 1f, so the end text is measured first and start and middle share
    // whatever width is left. With maxLines = 1 the end amount stays on one line while the labels
    // can wrap.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = detail.start.toAnnotatedString(),
                style = AppTheme.typography.labelMedium,
                color = AppTheme.color.gray717375,
            )
            // The 30 dp gap is added even when middle is an empty string.
            Spacer(Modifier.width(30.dp))
            Text(
                text = detail.middle.toAnnotatedString(),
                style = AppTheme.typography.labelMedium,
                color = AppTheme.color.gray717375,
            )
        }
        Spacer(Modifier.width(12.dp))
        Text(
            text = detail.end.toAnnotatedString(),
            style = AppTheme.typography.labelMedium,
            color = AppTheme.color.gray1F2021,
            maxLines = 1,
        )
    }
}

/**
 * Ignores detail.middle. Start takes the remaining width through weight and aligns to the bottom
 * of the row, while end, in the larger headline style, is centred vertically.
 */
@Composable
private fun TotalPartItem(
    detail: PaymentDetalizationBlockUiData.PaymentDetail,
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = detail.start.toAnnotatedString(),
            style = AppTheme.typography.bodyBoldMedium,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.Bottom),
        )
        Text(
            text = detail.end.toAnnotatedString(),
            style = Typography.ObjectSans.sansHeadlineMedium,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}
