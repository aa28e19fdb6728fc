package ru.belnolor.faq.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

/**
 * Placeholder for a titled block: a 24dp bar of the given fraction of the width above a full-width
 * bar of the given height, separated by 8dp.
 */
@Composable
fun ShineBlock(fraction: Float, itemHeight: Dp, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        StubBox(
            modifier =
                applyDefaultStubModifier(Modifier.padding(bottom = 8.dp))
                    .height(24.dp)
                    .fillMaxWidth(fraction),
        )
        StubBox(
            modifier =
                applyDefaultStubModifier(Modifier)
                    .height(itemHeight)
                    .fillMaxWidth(),
        )
    }
}
