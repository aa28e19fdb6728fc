/*
 * Draws a static placeholder layout for the long-term rents main screen and lets the user dismiss
 * it. Everything sits inside ShineLoaderViewCompose: first a column of fixed-size StubBox blocks,
 * then a second column holding only a close icon. Two private helpers fill the horizontal and
 * vertical lazy lists with repeated stubs. The only output is RentsLongMainScreenUiAction.Close,
 * sent through onAction when the icon is tapped.
 */
package ru.belnolor.rents_long.ui.main.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenUiAction

/**
 * The onAction callback receives only Close. No other action is sent from this screen.
 */
@Composable
fun LoadingScreenState(
    modifier: Modifier = Modifier,
    onAction: (RentsLongMainScreenUiAction) -> Unit
) {
    ShineLoaderViewCompose(
        modifier = modifier,
    ) {
        // fillMaxHeight gives the column a bounded height. The LazyColumn at its end then fills
        // whatever height is left.
        Column(
            modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .fillMaxHeight()
                .background(AppTheme.color.background)
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Height and width come before padding, so the box stays 200dp wide. Its inner content
            // is then 180dp after the 20dp start inset.
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(36.dp)
                .width(200.dp)
                .padding(start = 20.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(36.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
            )
            // stubs small
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = false,
            ) {
                // `this` is the LazyRow's LazyListScope, passed in because the helper is a plain
                // function rather than an extension.
                addSmallStubItems(this)
            }
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(68.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(174.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
            )
            // The 32dp spacer and the 174dp block above it push the large list down, which
            // shortens the height left for it.
            Spacer(modifier = Modifier.height(32.dp))
            // stub large
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = AppTheme.color.surface,
                        shape = with(Shape) { AppTheme.shape.cornerXl.withZeroBottomCorners() }
                    ),
                contentPadding = PaddingValues(20.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                userScrollEnabled = false
            ) {
                addLargeStubItems(this)
            }
        }
        // This column comes after the skeleton column as a second child of the loader's content.
        // It holds only the close icon.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon is sized 32dp and padded 4dp before clickable is applied. That leaves a
            // 24dp tap area, aligned to the end and 20dp from the edge.
            ComponentIconCompose(
                image = ComponentIcon.Image.Drawable(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .padding(4.dp)
                    .align(Alignment.End)
                    .clickable {
                        onAction(RentsLongMainScreenUiAction.Close)
                    },
            )
        }
    }
}

private fun addSmallStubItems(lazyListScope: LazyListScope) {
    // Four 100dp items with three 8dp gaps take 424dp, or 464dp with the row's side padding.
    // Scrolling is disabled, so items beyond the row's width are clipped.
    repeat(times = 4) {
        lazyListScope.item {
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(48.dp)
                .width(100.dp)
            )
        }
    }
}

private fun addLargeStubItems(lazyListScope: LazyListScope) {
    // Three full-width 212dp stubs fill the large list. Their 24dp spacing comes from the caller's
    // verticalArrangement.
    repeat(times = 3) {
        lazyListScope.item {
            StubBox(modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(212.dp)
                .fillMaxWidth()
            )
        }
    }
}
