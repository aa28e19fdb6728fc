/*
 * Renders the account-restore code confirmation screen from one UI data object and sends every
 * user interaction to a single onAction callback. The public layout builds a Scaffold with a
 * header that collapses on scroll, then stacks the code input, an optional error text and a resend
 * timer in a padded column. While the code input state is Loading, the input is wrapped in a
 * loader container. The timer shows a countdown, a tappable resend label or nothing. Back, close
 * and code-input events go to onAction unchanged, and tapping resend emits ResendCode.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.registration.ui.account_restore.confirmation.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.buttons.presets.CloseButton
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingSubtitle
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInput
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationScreenUiAction
import ru.belnolor.registration.presentation.account_restore.confirmation.data.RestoreAccountConfirmationScreenUiData

@Composable
internal fun RestoreAccountConfirmationLayout(
    data: RestoreAccountConfirmationScreenUiData,
    onAction: (UiAction) -> Unit
) {
    // The app bar state is remembered so the collapse offset survives recomposition. With
    // enterAlways, the header comes back as soon as the user scrolls up, even before the content
    // reaches its top.
    val topAppBarState = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)
    // The nested scroll connection on the Scaffold feeds content scroll deltas to the header's
    // scroll behavior. Without it, the title and subtitle would never collapse.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            ScreenTopBar(
                modifier = Modifier
                    .background(color = colorToken().surface.background.primary.color)
                    .fillMaxWidth(),
                scrollBehavior = scrollBehavior,
                onAction = onAction
            )
        },
        containerColor = colorToken().surface.background.primary.color
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = innerPadding.calculateTopPadding()
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Loading is checked with an is-test on the state's type. Any other state renders the
            // input with no wrapper.
            InputContainer(isLoading = data.codeInputUiData.state is CodeInputState.Loading) {
                CodeInput(
                    data = data.codeInputUiData,
                    onAction = { onAction(it) }
                )
            }

            // Null and empty messages are both skipped. This matches the hasErrorMessage value
            // passed to the timer below, so both checks agree on when the error line is visible.
            data.errorMessage?.takeIf { it.isNotEmpty() }?.let {
                Text(
                    text = it,
                    modifier = Modifier,
                    color = colorToken().text.system.color1,
                    style = AppTheme.typography.body2
                )
            }

            // The timer is told whether the error line is shown so that, while counting down, it
            // can drop its vertical padding and sit directly under the error.
            Timer(
                state = data.timerState,
                hasErrorMessage = !data.errorMessage.isNullOrEmpty(),
                onResend = {
                    onAction(RestoreAccountConfirmationScreenUiAction.ResendCode)
                }
            )
        }
    }
}

@Composable
private fun Timer(
    state: RestoreAccountConfirmationScreenUiData.TimerState,
    hasErrorMessage: Boolean,
    onResend: () -> Unit
) {
    // Hidden draws nothing and takes no space. Only the Progress branch reads hasErrorMessage. For
    // example, with secondsToEnd = 30 and an error shown, the countdown has 0 dp vertical padding;
    // with no error it has 24 dp above and below.
    when (state) {
        // The click modifier comes before the padding, so the 24 dp vertical padding is part of
        // the tappable area of the resend label.
        RestoreAccountConfirmationScreenUiData.TimerState.Finished -> Text(
            modifier = Modifier
                .clickableWithoutRipple(onClick = onResend)
                .padding(vertical = 24.dp),
            text = stringResource(R.string.X),
            style = AppTheme.typography.labelMedium,
            color = colorToken().text.primary.color1
        )

        RestoreAccountConfirmationScreenUiData.TimerState.Hidden -> {}
        is RestoreAccountConfirmationScreenUiData.TimerState.Progress -> Text(
            modifier = Modifier.padding(vertical = if (hasErrorMessage) 0.dp else 24.dp),
            text = stringResource(R.string.b0, state.secondsToEnd),
            style = AppTheme.typography.labelMedium,
            color = colorToken().text.secondary.color1
        )
    }
}

@Composable
private fun InputContainer(isLoading: Boolean, content: @Composable () -> Unit) {
    // Both branches compose the same content. Because they sit in different branches of the if,
    // anything remembered inside content is not carried over when loading starts or stops.
    if (isLoading) {
        ShineLoaderViewCompose {
            content()
        }
    } else {
        content()
    }
}

@Composable
private fun ScreenTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        TransparentStatusBar()
        // The same scrollBehavior as the Scaffold's nested scroll drives the collapsing title and
        // subtitle. The back and close buttons receive onAction directly, so their events reach
        // the caller unchanged.
        PageHeaderCompose(
            modifier = modifier,
            title = collapsingTitle(stringResource(R.string.S)),
            subtitle = collapsingSubtitle(stringResource(R.string.Y)),
            navigationIcon = { BackButton(onAction) },
            actions = { CloseButton(onAction) },
            scrollBehavior = scrollBehavior
        )
    }
}
