package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox

/**
 * Loading placeholder of the payment method widget (written from PaymentMethodWidgetLayout's
 * Loader): a column of list-row shimmers, each an icon box and its text lines, drawn as the
 * components' StubBox.
 */
@Composable
internal fun UiContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), content = content)
}

/** How many text lines a shimmer row draws. */
internal enum class LinesCount(val lines: Int) {
    MotoCards(2),
}

@Composable
internal fun UiListItemShimmer(linesCount: LinesCount) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StubBox(modifier = Modifier.size(40.dp))
        Column(modifier = Modifier.padding(start = 12.dp)) {
            repeat(linesCount.lines) { line ->
                StubBox(
                    modifier = Modifier
                        .padding(top = if (line == 0) 0.dp else 6.dp)
                        .width(if (line == 0) 160.dp else 100.dp)
                        .height(12.dp),
                )
            }
        }
    }
}
