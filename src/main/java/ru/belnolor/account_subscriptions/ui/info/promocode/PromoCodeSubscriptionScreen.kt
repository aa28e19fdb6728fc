/*
 * Renders a promo-code subscription bottom sheet driven by the view model. The collected uiState
 * feeds ScreenLayout, whose list shows either a shimmer placeholder or carousel and spacer rows,
 * with a footer of buttons. Every user interaction, whether a sheet dismiss, a button click or an
 * error dialog choice, goes back through model.handleUiAction. One-off commands from
 * model.commands are handled by EffectHandler, which hides the sheet, shows an error sheet or
 * calls onExit. The same SheetState is shared by the layout and the collapse callback, so hiding
 * it animates the sheet that is actually on screen.
 */
package ru.belnolor.account_subscriptions.ui.info.promocode

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsUiAction
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsViewCommand
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsViewModel
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsViewState
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselUiData
import ru.belnolor.account_subscriptions.ui.root.compose.carousel.SubscriptionCarousel
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.util.android.utils.recycler.UiData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PromoCodeSubscriptionScreen(
    model: PromoCodeSubscriptionsViewModel,
    onExit: () -> Unit,
) {
    val viewState by model.uiState.collectAsState()
    // With skipPartiallyExpanded set, the sheet has no half-open position and moves only between
    // expanded and hidden.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // SheetState.hide() is a suspend function, so collapsing needs a coroutine scope tied to this
    // composition, which is cancelled when the screen leaves it.
    val scope = rememberCoroutineScope()

    ScreenLayout(
        state = viewState,
        sheetState = sheetState,
        onAction = model::handleUiAction,
        onExit = onExit,
    )
    EffectHandler(
        commands = model.commands,
        onAction = model::handleUiAction,
        onExit = onExit,
        onCollapse = {
            scope.launch {
                // Only hides the sheet; leaving the screen is a separate Exit command.
                sheetState.hide()
            }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScreenLayout(
    state: PromoCodeSubscriptionsViewState,
    sheetState: SheetState,
    onAction: (UiAction) -> Unit,
    onExit: () -> Unit,
) {
    Box(modifier = Modifier.zIndex(0f).fillMaxSize()) {
        // Dismissing the sheet sends CommonUiActions.Close instead of calling onExit, so the view
        // model decides what happens next, for example by emitting Exit.
        DeliSheetCompose(
            state = sheetState,
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            populateList = { contentItems(state) },
            footer = { buttonsContent(state, onAction) },
            onDismiss = { onAction(CommonUiActions.Close) },
            header = state.sheetHeader,
        )
    }
}

private fun LazyListScope.contentItems(
    state: PromoCodeSubscriptionsViewState,
) {
    when {
        // While the data loads, only the shimmer placeholder is shown and state.uiItems is not read.
        state.isDataLoading -> item { LoadingState() }
        else -> {
            // With a null key, rows are identified by position, so reordering uiItems recomposes
            // rows in place rather than moving them.
            items(state.uiItems, key = null, contentType = { null }) { data ->
                ContentItem(data)
            }
        }
    }
}

@Composable
private fun buttonsContent(
    state: PromoCodeSubscriptionsViewState,
    onAction: (UiAction) -> Unit,
) {
    Column(modifier = Modifier.padding(20.dp)) {
        // Buttons render in the order of buttonsUiData, stacked vertically inside the 20 dp
        // padding.
        state.buttonsUiData.forEach { buttonData: ButtonUiData ->
            ButtonCompose(buttonData) {
                // A button whose uiAction is null is still drawn, but clicking it does nothing.
                buttonData.uiAction?.let { onAction(it) }
            }
        }
    }
}

@Composable
private fun ContentItem(data: UiData) {
    // Any UiData other than CarouselUiData or SpaceUiData falls through this when and renders
    // nothing.
    when (data) {
        is CarouselUiData -> SubscriptionCarousel(data)
        is SpaceUiData -> Spacer(modifier = Modifier.height(data.heightDp))
    }
}

@Composable
fun EffectHandler(
    commands: Flow<PromoCodeSubscriptionsViewCommand>,
    onAction: (UiAction) -> Unit,
    onExit: () -> Unit,
    onCollapse: () -> Unit,
) {
    val ctx = LocalContext.current
    // remember keeps one plugin for the life of this composition, and its contextProvider returns
    // the ctx captured when the plugin was first created.
    val errorPlugin =
        remember { ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { ctx }) }
    // Each command is delivered to this block, so a given Exit or ShowError is acted on only where
    // it is received.
    ViewCommandsEffect(commands) {
        when (it) {
            is PromoCodeSubscriptionsViewCommand.CollapseDialog -> onCollapse()
            is PromoCodeSubscriptionsViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = it.uiError,
                    onActionOkClick = { okClick ->
                        onAction(PromoCodeSubscriptionsUiAction.ErrorClick(okClick.actionId, it.params))
                    },
                    dismissAction = {
                        onAction(PromoCodeSubscriptionsUiAction.ErrorDismiss)
                    },
                )
            }
            // Exit has no payload and is matched by equality rather than by type.
            PromoCodeSubscriptionsViewCommand.Exit -> onExit()
        }
    }
}

@Composable
private fun LoadingState() {
    ShineLoaderViewCompose {
        // Draws three placeholder bars with heights of 64, 24 and 48 dp, top to bottom, inside one
        // shimmer.
        listOf(64, 24, 48).forEach {
            StubBox(applyDefaultStubModifier(Modifier.requiredHeight(it.dp)))
        }
    }
}
