/*
 * Defines the skeleton layout for the loading state as one reusable composable lambda. A Column
 * fills the screen and stays clear of the status and navigation bars. It stacks two short stubs at
 * the top, then two full-width blocks, with fixed spacers between them. Each stub's modifier chain
 * goes through applyDefaultStubModifier before it reaches StubBox.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

internal object ComposableSingletonsLoadingScreenStateKt {
    // Skeleton placeholders shown while the booking confirmation is loading
    val loadingContent: @Composable () -> Unit = {
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            // Top stub with a 20 dp start inset. Because padding comes before height in the chain,
            // the 80 dp top padding sits outside the 32 dp height, so this row takes up 112 dp.
            StubBox(
                modifier =
                applyDefaultStubModifier(
                    modifier =
                    Modifier
                        .padding(
                            start = 20.dp,
                            top = 80.dp,
                        ).height(32.dp)
                        .width(179.dp),
                ),
            )
            // A narrower 100 dp stub stacked 4 dp under the first one, with the same 20 dp start
            // inset.
            StubBox(
                modifier =
                applyDefaultStubModifier(
                    modifier =
                    Modifier
                        .padding(
                            start = 20.dp,
                            top = 4.dp,
                        ).height(20.dp)
                        .width(100.dp),
                ),
            )
            Spacer(
                modifier = Modifier.height(20.dp),
            )
            // Full-width block inset 20 dp on each side. fillMaxWidth comes after the padding, so
            // on a 360 dp wide screen the stub is 320 dp wide.
            StubBox(
                modifier =
                applyDefaultStubModifier(
                    modifier =
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(260.dp),
                ),
            )
            Spacer(
                modifier = Modifier.height(12.dp),
            )
            // A shorter 140 dp block placed below the 12 dp gap.
            StubBox(
                modifier =
                applyDefaultStubModifier(
                    modifier =
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(140.dp),
                ),
            )
        }
    }
}
