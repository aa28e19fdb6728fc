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
import ru.belnolor.design_system.compose.theme.designTokens

/**
 * Draws the whole cancellation screen from a single state object. The screen never changes state
 * on its own; every user intent goes out through onUiAction, and the caller decides what state
 * comes next.
 */
@Composable
fun SubscriptionCancellationScreenLayout(
    data: SubscriptionCancellationUiData,
    onUiAction: (SubscriptionCancellationScreenUiAction) -> Unit
) {
    // The insets are applied in order after the background, so the background colour fills the
    // space behind the status bar, the navigation bar and the keyboard while the content stays
    // clear of them. imePadding keeps the feedback field and its button visible while the keyboard
    // is open.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(designTokens().colors.background.primary)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        // The when is exhaustive over the three branches. A new SubscriptionCancellationUiData
        // subtype must get its own branch here, or this stops compiling if the type is sealed.
        when (data) {
            is SubscriptionCancellationUiData.Content -> {
                // Content covers both Info and Feedback, so contentScreenState has to tell them
                // apart itself.
                contentScreenState(
                    data = data,
                    onUiAction = onUiAction
                )
            }
            is SubscriptionCancellationUiData.Error -> {
                // The secondary action is wired to Back even though the sample error state hides
                // the secondary button. It only fires for error data that shows that button.
                ErrorScreenState(
                    data = data.data,
                    onPrimaryAction = { onUiAction(SubscriptionCancellationScreenUiAction.ReloadData) },
                    onSecondaryAction = { onUiAction(SubscriptionCancellationScreenUiAction.Back) },
                    onCloseAction = { onUiAction(SubscriptionCancellationScreenUiAction.Close) }
                )
            }
            // Loading is matched by value, not with is, so it is a single instance. Only back
            // navigation is offered while loading.
            SubscriptionCancellationUiData.Loading -> {
                // The whole action callback is handed over, not a back-only lambda, so the loading
                // view chooses which action to send.
                LoadingScreenState(onBackPressed = onUiAction)
            }
        }
    }
}
