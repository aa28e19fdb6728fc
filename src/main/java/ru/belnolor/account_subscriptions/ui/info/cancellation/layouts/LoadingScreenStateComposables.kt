/*
 * Wraps the loading skeleton in a lambda with the theme background, filling the available space.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.theme.AppTheme

private object LoadingScreenStateComposables {
    /**
     * The empty trailing lambda drops every action, so the back arrow does nothing in this
     * instance.
     */
    val loading: @Composable () -> Unit = {
        LoadingScreenState(
            Modifier
                .background(AppTheme.color.background)
                .fillMaxSize()
        ) {}
    }
}
