/*
 * Holds one composable lambda that draws a loading placeholder: a full-width column, kept clear of
 * system bars and cutouts by safeDrawingPadding, holding two stub boxes. Because the lambda is a
 * property of an object, every caller shares the same instance.
 */
package ru.belnolor.rents_long.ui.car_details.layouts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

internal object ComposableSingletonsLoadingScreenStateKt {
    // Stub layout shown while the screen content is loading
    val loadingPlaceholder: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .safeDrawingPadding()
        ) {
            // A short 166 by 36 dp bar inset 20dp on every side, with the default stub styling
            // applied after its size.
            StubBox(
                Modifier
                    .padding(20.dp)
                    .height(36.dp)
                    .width(166.dp)
                    .then(applyDefaultStubModifier(Modifier))
            )
            // No height is set here, so this box's height comes from StubBox and the default stub
            // modifier.
            StubBox(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .then(applyDefaultStubModifier(Modifier))
            )
        }
    }
}
