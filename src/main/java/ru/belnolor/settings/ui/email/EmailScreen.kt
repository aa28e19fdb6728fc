/*
 * Lays out the e-mail editor from the view model's state flow: a header with a back button, the
 * text input, a 20dp gap and the primary button, all in one full-screen column. Back and Submit
 * are sent as EmailScreenAction values. The text input passes its own actions to the same
 * onAction, so every input reaches the view model through model::onAction.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.settings.ui.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.primary_button.PrimaryButtonCompose
import ru.belnolor.design_system.compose.text_input.deprecated.TextInputCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.settings.R
import ru.belnolor.settings.presentation.email.EmailViewModel

/**
 * The e-mail editor: header with back, the address input and the send button under it.
 */
@Composable
internal fun EmailScreen(model: EmailViewModel) {
    // Remembered per model, so each recomposition passes the same function reference down to the
    // header, the input and the button.
    val onAction = remember(model) { model::onAction }
    // Each new state from the flow recomposes the screen; its textInputData and primaryButtonData
    // drive the input and the button.
    val state by model.state.collectAsState()
    Column(
        modifier = Modifier
            .background(AppTheme.color.background)
            .fillMaxSize()
    ) {
        TransparentStatusBar()
        PageHeaderCompose(
            modifier = Modifier.fillMaxWidth(),
            title = collapsingTitle(text = stringResource(R.string.mail)),
            navigationIcon = { BackButton { onAction(EmailScreenAction.Back) } },
        )
        TextInputCompose(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            data = state.textInputData,
            onAction = onAction,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The button's look comes from state.primaryButtonData; its click sends Submit.
        PrimaryButtonCompose(
            data = state.primaryButtonData,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            onClick = { onAction(EmailScreenAction.Submit) },
        )
    }
}
