/*
 * Draws the error state of the settings screen as two stacked placeholder blocks, 228 dp and 64 dp
 * tall, separated by 20 dp, with no text, data or callbacks. LoadingScreenState uses the same
 * shapes.
 */
package ru.belnolor.account_subscriptions.ui.info.settings.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

@Composable
fun ErrorScreenState(modifier: Modifier = Modifier) {
    // The Box pins the column to the top-start corner of the area set by the caller's modifier.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StubBox(
                modifier = 228.dp.run {
                    // Padding comes first, so the 20 dp side insets are taken out of the full
                    // width before fillMaxWidth applies. applyDefaultStubModifier is applied last,
                    // to the whole chain.
                    Modifier
                        .padding(
                            horizontal = 20.dp,
                            vertical = 0.dp,
                        )
                        .height(228.dp)
                        .fillMaxWidth()
                        .let { applyDefaultStubModifier(it) }
                },
            )

            // The 20 dp gap between the two placeholders matches the gap before the back button in
            // ContentScreenState.
            Spacer(modifier = Modifier.height(20.dp))

            StubBox(
                modifier = 64.dp.run {
                    // This block uses the same side insets as the first one. Having fillMaxWidth
                    // before height makes no difference here, since they constrain different axes.
                    Modifier
                        .padding(
                            horizontal = 20.dp,
                            vertical = 0.dp,
                        )
                        .fillMaxWidth()
                        .height(64.dp)
                        .let { applyDefaultStubModifier(it) }
                },
            )
        }
    }
}
