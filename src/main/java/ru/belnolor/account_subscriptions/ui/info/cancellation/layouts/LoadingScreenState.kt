/*
 * Draws the loading skeleton of the cancellation screen. Grey stub boxes stand in for two header
 * lines, a large card and a bottom button, all inside a shine loader animation. A back arrow sits
 * over the skeleton, so the user can still leave during loading. The arrow sends
 * SubscriptionCancellationScreenUiAction.Back through onAction, which is the same action the
 * screen's system back handler sends.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationScreenUiAction
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.icon.IconState

/**
 * The caller supplies size and background through modifier; this function only lays out the
 * placeholders.
 */
@Composable
internal fun LoadingScreenState(
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        ShineLoaderViewCompose {
            LoadingScreenContent(onAction)
        }
    }
}

@Composable
private fun BoxScope.LoadingScreenContent(onAction: (UiAction) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The column holds the stacked stubs from the top, with 8 dp between the header lines and
        // 28 dp before the card.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The first 72 dp stay empty, which is the area where the back arrow is drawn.
            Spacer(Modifier.height(72.dp))
            StubBox(
                applyDefaultStubModifier(Modifier)
                    .height(24.dp)
                    .fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            StubBox(
                applyDefaultStubModifier(Modifier)
                    .height(24.dp)
                    .width(240.dp)
            )
            Spacer(modifier = Modifier.height(28.dp))
            StubBox(
                applyDefaultStubModifier(Modifier)
                    .height(204.dp)
                    .fillMaxWidth()
            )
        }
        // Placed outside the column and aligned to BottomCenter of the full-size box, so it stays
        // at the bottom edge whatever the screen height.
        StubBox(
            applyDefaultStubModifier(Modifier)
                .height(64.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
    }
    // It is declared after the skeleton box in the same BoxScope, so it is drawn on top of the
    // stubs, 20 dp in from the top-left corner.
    SecondaryButtonIconCompose(
        state = IconState.ArrowLeft,
        modifier = Modifier
            .padding(20.dp)
            .align(Alignment.TopStart),
        onClick = {
            onBackPressed(onAction)
        }
    )
}

/**
 * Wraps the back action so the click lambda only forwards it; the typed onAction means the action
 * must be a UiAction.
 */
private fun onBackPressed(onAction: (UiAction) -> Unit) {
    onAction(SubscriptionCancellationScreenUiAction.Back)
}
