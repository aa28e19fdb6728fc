/*
 * Draws the document-number step of account restore: a Material3 Scaffold with a collapsing page
 * header, a text field at the top and a primary button pinned to the bottom. The header and the
 * Scaffold share one TopAppBarScrollBehavior, so nested scrolling in the content drives how far
 * the header collapses. All user events leave through a single onAction callback: the field
 * forwards its own actions, the back button receives the same callback, and the bottom button
 * emits SendDocumentNumber. The only state held here is the top bar scroll state; everything else
 * is read from the passed data on each recomposition.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.registration.ui.account_restore.document.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingSubtitle
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.text_input.standard.StandardInputField
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentScreenUiAction
import ru.belnolor.registration.presentation.account_restore.document.data.RestoreAccountDocumentScreenUiData

/**
 * Stacks the status bar area above the page header. The one modifier is applied to both the Column
 * and PageHeaderCompose, so the caller's background and fillMaxWidth take effect on each of them.
 */
@Composable
private fun ScreenTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    val title = stringResource(R.string.restore_account_document_title)
    val subtitle = stringResource(R.string.restore_account_document_subtitle)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        TransparentStatusBar()

        // The scrollBehavior passed here is the same one whose nestedScrollConnection is attached
        // to the Scaffold, which is what lets content scrolling collapse this title and subtitle.
        PageHeaderCompose(
            title = collapsingTitle(title),
            subtitle = collapsingSubtitle(subtitle),
            navigationIcon = { BackButton(onAction) },
            modifier = modifier,
            scrollBehavior = scrollBehavior,
        )
    }
}

/**
 * Maps the button state to what is drawn: Loading gives a big button showing a loader with no
 * label, Gone draws nothing, and any other state gives a big button labelled with the localized
 * text.
 */
@Composable
private fun BottomButton(
    modifier: Modifier,
    state: RestoreAccountDocumentScreenUiData.ButtonState,
    onClick: () -> Unit,
) {
    val text = stringResource(R.string.restore_account_document_button)

    // Keyed on state and label text: the label text is read outside, so a locale change while the
    // state stays the same rebuilds the button data with the new label.
    val buttonUiData = remember(state, text) {
        when (state) {
            is RestoreAccountDocumentScreenUiData.ButtonState.Loading -> PrimaryButtonUiData.Big(
                leftConfiguration = ButtonUiData.LeftConfiguration.Loader,
                componentState = ComponentState.Loading,
            )

            else -> PrimaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(title = text),
            )
        }
    }

    // With Gone the Box holds only the input field, so the user has no way to send the number from
    // this screen.
    if (state !is RestoreAccountDocumentScreenUiData.ButtonState.Gone) {
        ButtonCompose(
            data = buttonUiData,
            modifier = modifier.applyDefaultButtonModifier(buttonUiData),
            onClick = onClick,
        )
    }
}

/**
 * Stateless screen entry: it renders whatever data it is given and reports every interaction
 * through onAction.
 */
@Composable
fun RestoreAccountDocumentLayout(
    data: RestoreAccountDocumentScreenUiData,
    onAction: (UiAction) -> Unit,
) {
    // The height offset is kept within the limit and zero, so a limit of 0 allows no collapse
    // until the header sets its real measured limit.
    val scrollState = rememberTopAppBarState(initialHeightOffsetLimit = 0f)
    // exitUntilCollapsed shrinks the header as content scrolls up and expands it again only once
    // the content is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(scrollState)
    val backgroundColor = colorToken().surface.background.primary.color

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            ScreenTopBar(
                scrollBehavior = scrollBehavior,
                modifier = Modifier
                    .background(colorToken().surface.background.primary.color)
                    .fillMaxWidth(),
                onAction = onAction,
            )
        },
        containerColor = backgroundColor,
    ) { innerPadding ->
        val screenModifier = Modifier
            .fillMaxSize()
            .padding(top = innerPadding.calculateTopPadding())
            .navigationBarsPadding()
            .imePadding()

        // Only the top inner padding is applied. Because navigationBarsPadding comes first and
        // consumes those insets, imePadding adds only the part of the keyboard above the
        // navigation bar, which keeps the bottom-aligned button above the keyboard.
        Box(
            modifier = screenModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Placed at the top start with 20.dp of horizontal padding; the field and the button
            // share this Box and are positioned only by their alignment.
            StandardInputField(
                data = data.inputFieldUiData,
                onAction = { onAction(it) },
                modifier = Modifier.padding(horizontal = 20.dp)
            )

            // The click action carries no value and is sent whatever the field currently holds;
            // the button itself decides nothing and only reflects buttonState.
            BottomButton(
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.BottomCenter),
                state = data.buttonState,
                onClick = { onAction(RestoreAccountDocumentScreenUiAction.SendDocumentNumber) }
            )
        }
    }
}
