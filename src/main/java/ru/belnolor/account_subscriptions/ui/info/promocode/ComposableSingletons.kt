/*
 * Draws a static loading skeleton for a lazy list item. LazyItemContent passes straight to a
 * private column that stacks four StubBox blocks, each shaped by applyDefaultStubModifier and
 * separated by equal spacers.
 */
package ru.belnolor.account_subscriptions.ui.info.promocode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

@Composable
fun LazyItemContent(scope: LazyItemScope) {
    PlaceholderColumn()
}

// Loading skeleton shown in place of the subscription content
@Composable
private fun PlaceholderColumn() {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top block is a 190dp square. Its own align overrides the column's Alignment.Start,
        // so it alone sits centred while the blocks below start at the left edge.
        StubBox(
            applyDefaultStubModifier(
                Modifier
                    .size(190.dp)
            ).align(Alignment.CenterHorizontally)
        )
        // Each gap between blocks is the same 20dp spacer.
        Spacer(Modifier.height(20.dp))
        // The padding comes before the width, so the 20dp on each side wraps the 287dp content.
        // The block takes 327dp in total and does not stretch with the screen.
        StubBox(
            applyDefaultStubModifier(
                Modifier
                    .padding(horizontal = 20.dp)
                    .height(64.dp)
                    .width(287.dp)
            )
        )
        Spacer(Modifier.height(20.dp))
        // Because fillMaxWidth follows the padding, this block is the column width minus 40dp, for
        // example 320dp on a 360dp wide column.
        StubBox(
            applyDefaultStubModifier(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(242.dp)
            )
        )
        Spacer(Modifier.height(20.dp))
        // This bottom bar has the same full width as the block above but the 64dp height of the
        // second block.
        StubBox(
            applyDefaultStubModifier(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(64.dp)
            )
        )
    }
}
