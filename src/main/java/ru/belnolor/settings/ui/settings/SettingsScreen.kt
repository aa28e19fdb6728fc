/*
 * Renders the settings screen from a view model's state inside a Material 3 scaffold with a
 * collapsing header. Its state supplies the header title and a screen state that picks the body.
 * One exit-until-collapsed scroll behavior is shared by the scaffold's nested scroll and the
 * header, so the header shrinks as content scrolls. Initialization runs once when the screen
 * enters composition.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.settings.ui.settings

import androidx.compose.foundation.background
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.compose.DeliProgressViewCompose
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.settings.presentation.settings.SettingsViewModel

/**
 * Stacks a transparent status bar above the page header; the caller's modifier is applied to both
 * the column and the header.
 */
@Composable
private fun ScreenTopBar(
    title: String,
    behavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        TransparentStatusBar()
        PageHeaderCompose(
            modifier = modifier,
            title = collapsingTitle(text = title),
            navigationIcon = navigationIcon,
            scrollBehavior = behavior,
        )
    }
}

@Composable
fun SettingsScreen(model: SettingsViewModel = koinViewModel()) {
    // Keyed on the model, so the same function reference is reused across recompositions and
    // changes only when the model does.
    val onAction = remember(model) { model::onUiAction }
    val state by model.state.collectAsState()
    // Without wiring this behavior's connection into the scaffold below, the header would receive
    // no scroll events and never collapse.
    val behavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // A constant key means onInit runs only on entering composition, not on recomposition.
    LaunchedEffect(true) {
        model.onInit()
    }

    val containerColor = AppTheme.color.background
    Scaffold(
        modifier = Modifier
            .background(color = containerColor)
            .fillMaxSize()
            .nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            ScreenTopBar(
                title = state.title,
                behavior = behavior,
                navigationIcon = {
                    BackButton(onAction)
                },
                modifier = Modifier.fillMaxWidth(),
            )
        },
        containerColor = containerColor,
    ) { insets ->
        when (val screenState = state.screenState) {
            is ScreenState.Data -> SettingsDataLayout(screenState.data, modifier = Modifier.padding(insets), onAction)
            is ScreenState.Loading -> DeliProgressViewCompose()
            is ScreenState.Error -> {
                // Nothing is shown for the error state
            }
        }
    }
}
