/*
 * Draws the cancellation screen for one state value: a full-size box with the background colour
 * and system-bar and keyboard insets, holding the content, error or loading layout picked by the
 * data's type. Every user action leaves through the single onUiAction callback.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.deli_compose.ui.error.ErrorScreenState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.colorToken

/**
 * It holds no state of its own, so what it shows is set entirely by data, and events only go
 * upward as UiAction values.
 */
@Composable
internal fun SubscriptionCancellationScreenLayout(
    data: SubscriptionCancellationUiData,
    onUiAction: (UiAction) -> Unit
) {
    // Background comes before the padding, so the colour reaches under the system bars; imePadding
    // after navigationBarsPadding adds only the keyboard height beyond the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorToken().global.background.color1)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        when (data) {
            is SubscriptionCancellationUiData.Content -> {
                // Content covers both Info and Feedback, so ContentScreenState has to tell them
                // apart itself.
                ContentScreenState(
                    contentData = data,
                    onUiAction = onUiAction
                )
            }
            is SubscriptionCancellationUiData.Error -> {
                // The back and close corner buttons only fire for error data that shows them.
                ErrorScreenState(
                    data = data.data,
                    onRetryClick = { onUiAction(SubscriptionCancellationScreenUiAction.ReloadData) },
                    primaryAction = { onUiAction(SubscriptionCancellationScreenUiAction.Back) },
                    secondaryAction = { onUiAction(SubscriptionCancellationScreenUiAction.Close) }
                )
            }
            // Matched by equality rather than by type, so this branch takes the Loading value
            // itself.
            SubscriptionCancellationUiData.Loading -> {
                LoadingScreenState(onAction = onUiAction)
            }
        }
    }
}
