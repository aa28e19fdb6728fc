/*
 * Draws the loading state of the photo problems sheet: five stub boxes, two thin bars and then
 * three tall blocks, passed as the content of ShineLoaderViewCompose inside a column centered in a
 * box that the caller's modifier sizes.
 */
package ru.belnolor.search_car.ui.photo.problems.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.components.compose.StubBox

@Composable
internal fun LoadingScreenState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // loadingPlaceholder emits its stubs as siblings with no layout of their own, so how
            // they stack is set by where ShineLoaderViewCompose places this content.
            ShineLoaderViewCompose(
                content = { loadingPlaceholder() },
            )
        }
    }
}

/**
 * Each stub sets its own top padding, 8 dp for the bars and 30 dp for the blocks, so the gaps
 * between elements come from these modifiers alone.
 */
@Composable
private fun loadingPlaceholder() {
    // Padding precedes width, so the 16 dp start inset lies outside the 100 dp width and the bar
    // takes 116 dp in total; CircleShape on a 16 dp high bar gives it 8 dp radius ends.
    StubBox(
        modifier = Modifier
            .padding(top = 8.dp, start = 16.dp)
            .width(100.dp)
            .height(16.dp)
            .clip(CircleShape),
    )
    StubBox(
        modifier = Modifier
            .padding(top = 8.dp, start = 16.dp)
            .width(230.dp)
            .height(16.dp)
            .clip(CircleShape),
    )
    // With 16 dp start and end padding before fillMaxWidth, each block is the parent width minus
    // 32 dp and 72 dp high, with 8 dp corners.
    StubBox(
        modifier = Modifier
            .padding(top = 30.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp)),
    )
    StubBox(
        modifier = Modifier
            .padding(top = 30.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp)),
    )
    StubBox(
        modifier = Modifier
            .padding(top = 30.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp)),
    )
}
