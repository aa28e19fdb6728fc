/*
 * Draws the error state of the photo problems sheet: a single 180 dp high stub box, inset 20 dp on
 * each side and followed by a 20 dp spacer, in a full-width column centered inside a box that the
 * caller's modifier sizes.
 */
package ru.belnolor.search_car.ui.photo.problems.layouts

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
internal fun ErrorScreenState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding comes before fillMaxWidth in the chain, so the stub spans the parent width
            // minus 40 dp; the chain then passes through applyDefaultStubModifier.
            StubBox(
                modifier = applyDefaultStubModifier(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .height(180.dp)
                        .fillMaxWidth(),
                ),
            )

            // The column is 200 dp tall (180 + 20) and centered, so the stub sits 10 dp above the
            // box's middle.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
