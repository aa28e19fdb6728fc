/*
 * Draws the loading placeholder for the bookings list as two full-width 140dp StubBox blocks,
 * spaced 12dp apart, inside ShineLoaderViewCompose.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.components.compose.StubBox

@Composable
internal fun MyBookingsLoadingScreenState(modifier: Modifier = Modifier) {
    // The caller's modifier goes to the loader wrapper, not to the inner Column.
    ShineLoaderViewCompose(modifier = modifier) {
        // The two 140dp blocks with 12dp spacing match the two panels of the previous-rides empty
        // state. Here the padding is 20dp on all sides instead of horizontal only.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StubBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
            )
            StubBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
            )
        }
    }
}
