/*
 * Builds a screen in which a lazy list of a header plus caller items scrolls beneath an overlaid
 * top bar, back button and optional close button. A CollapsingToolbarScrollConnection attached to
 * the list reports a boolean through onExpandedChanged, which sets both the saved flag and the
 * saved offset. The offset is animated into the top bar's alpha, and the flag drives the status
 * bar style and the button styling. The top bar writes its measured height into shared state, and
 * the connection reads that height back through a lambda.
 */
package ru.belnolor.deli_compose.ui.collapsing_layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.status_bar.rememberStatusBarStyleHelper
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun CollapsingToolbarLayoutScaffold(
    data: CollapsingToolbarLayoutUiData,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    lazyBuilder: LazyListScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Keyed on data, so a new data object resets the flag to false, which leaves the top bar
    // transparent until the connection reports otherwise.
    var isExpanded by rememberSaveable(data) { mutableStateOf(false) }
    var offset by rememberSaveable(data) { mutableFloatStateOf(0f) }
    // Animates the alpha toward 0 or 1 whenever offset flips, so the top bar fades rather than
    // jumping.
    val alpha = animateFloatAsState(targetValue = offset)
    // Until the top bar is measured, this holds 72dp in pixels, for example 198 at density 2.75.
    // After the first layout pass it holds the bar's real height, which includes the status bar
    // inset.
    val topBarHeight = remember { mutableIntStateOf(with(density) { 72.dp.roundToPx() }) }

    // Sets the flag and the offset together, so the visibility and the styling always describe the
    // same state.
    val onExpandedChanged = { expanded: Boolean ->
        isExpanded = expanded
        offset = if (expanded) 1f else 0f
    }

    // Runs on every recomposition of the scaffold, so the status bar is restyled each time the
    // flag changes.
    StatusBarEffect(data.toolbar.statusBarPolicy, isExpanded)

    // Keyed on data, so the connection's callback writes to the current state objects. The height
    // is read through a lambda, so later measurements still reach
    // it.
    val nestedScroll = remember(data) {
        CollapsingToolbarScrollConnection(
            coroutineScope = scope,
            listState = listState,
            headerCollapsedHeightProvider = { topBarHeight.intValue },
            updateIsCollapsed = onExpandedChanged,
        )
    }
    // Children are stacked in declaration order: the list at the bottom, then the top bar, then
    // the buttons on top. The buttons therefore stay clickable over the bar.
    Box(modifier) {
        val content = @Composable {
            // Only the start, end and bottom padding from the Scaffold are applied. With no top
            // padding, the list begins at the top edge and its first item scrolls beneath the
            // status bar and the overlaid top bar.
            Scaffold(
                bottomBar = bottomBar,
                containerColor = colorToken().surface.background.primary.color,
                content = { paddingValues ->
                    val layoutDirection = LocalLayoutDirection.current
                    LazyColumn(
                        modifier =
                            Modifier
                                .padding(
                                    start = paddingValues.calculateStartPadding(layoutDirection),
                                    end = paddingValues.calculateEndPadding(layoutDirection),
                                    bottom = paddingValues.calculateBottomPadding(),
                                )
                                .nestedScroll(nestedScroll),
                        state = listState,
                    ) {
                        // The header is the first list item, so it scrolls away with the content
                        // instead of staying fixed.
                        item { header() }
                        lazyBuilder()
                    }
                },
            )
        }
        // When the loader flag is set, the same content is placed inside the loader composable
        // instead of being shown directly.
        if (data.layout.isLoaderEnabled) {
            ShineLoaderViewCompose { content() }
        } else {
            content()
        }

        // At alpha 0 the bar is still laid out and measured, so the height reported to the scroll
        // connection stays valid while the bar is invisible.
        CollapsedTopBar(
            title = data.toolbar.title,
            alpha = alpha.value,
            modifier =
                Modifier
                    .onGloballyPositioned { coordinates ->
                        topBarHeight.intValue = coordinates.size.height
                    },
        )

        // The button is drawn at the top start, offset 20dp from the edges, below the status bar
        // inset.
        BackButton(
            data = data.toolbar.backButtonUiData,
            isExpanded = isExpanded,
            modifier =
                Modifier
                    .padding(20.dp)
                    .statusBarsPadding(),
            onClick = onBackClick,
        )

        // The close button is shown only when its data is non-null. It sits at the top end and
        // uses the same styling rule as the back button.
        data.toolbar.closeButtonUiData?.let { data ->
            CloseButton(
                data = data,
                isExpanded = isExpanded,
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(20.dp)
                        .statusBarsPadding(),
                onClick = onCloseClick,
            )
        }
    }
}

/**
 * Uses the policy's collapsedState when the flag is true and its expandedState otherwise. Dark
 * maps to setDarkMode(false) and Light maps to setDarkMode(true).
 */
@Composable
private fun StatusBarEffect(
    policy: StatusBarPolicy,
    collapsed: Boolean,
) {
    val statusBarStyleHelper = rememberStatusBarStyleHelper()
    val color = remember(collapsed, policy) {
        with(policy) {
            if (collapsed) collapsedState else expandedState
        }
    }
    statusBarStyleHelper.setDarkMode(
        when (color) {
            StatusBarPolicy.Color.Dark -> false
            StatusBarPolicy.Color.Light -> true
        }
    )
}

/**
 * Because && binds tighter than ||, the condition reads as Primary || (not Secondary && Mutable &&
 * flag false). A Stable.Primary button is always primary and a Stable.Secondary button is always
 * secondary. A Mutable button is primary while the flag is false and secondary once it is true.
 * Any other subtype is secondary.
 */
@Composable
private fun BackButton(
    data: CollapsingToolbarBackButtonUiData,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Both variants are built once with the same icon and differ only in button style, so
    // switching between them only swaps a reference.
    val secondaryExpandedData =
        remember {
            SecondaryButtonUiData.Small(
                ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.g))
            )
        }
    val primaryCollapsedData =
        remember {
            PrimaryButtonUiData.Small(
                ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.g))
            )
        }
    val uiData: ButtonUiData =
        remember(data, isExpanded) {
            if (data is CollapsingToolbarBackButtonUiData.Stable.Primary ||
                data !is CollapsingToolbarBackButtonUiData.Stable.Secondary &&
                data is CollapsingToolbarBackButtonUiData.Mutable &&
                !isExpanded
            ) {
                primaryCollapsedData
            } else {
                secondaryExpandedData
            }
        }
    // The modifier is adjusted from whichever variant was chosen, so sizing follows the active
    // style.
    val newModifier = modifier.applyDefaultButtonModifier(uiData)
    ButtonCompose(data = uiData, modifier = newModifier, onClick = onClick)
}

/**
 * Applies the same selection rule as BackButton with a different icon, choosing between a primary
 * and a secondary small button based on the data subtype and the flag.
 */
@Composable
private fun CloseButton(
    data: CollapsingToolbarBackButtonUiData,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val secondaryExpandedData =
        remember {
            SecondaryButtonUiData.Small(
                ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.t))
            )
        }
    val primaryCollapsedData =
        remember {
            PrimaryButtonUiData.Small(
                ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.t))
            )
        }
    val uiData: ButtonUiData =
        remember(data, isExpanded) {
            if (data is CollapsingToolbarBackButtonUiData.Stable.Primary ||
                data !is CollapsingToolbarBackButtonUiData.Stable.Secondary &&
                data is CollapsingToolbarBackButtonUiData.Mutable &&
                !isExpanded
            ) {
                primaryCollapsedData
            } else {
                secondaryExpandedData
            }
        }
    val newModifier = modifier.applyDefaultButtonModifier(uiData)
    ButtonCompose(data = uiData, modifier = newModifier, onClick = onClick)
}

/**
 * Alpha wraps the whole box, so the background, the title and the divider fade together.
 * statusBarsPadding places the 72dp title row below the status bar while the background extends
 * behind the status bar.
 */
@Composable
private fun CollapsedTopBar(
    title: String,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .alpha(alpha)
                .background(colorToken().surface.background.primary.color)
                .statusBarsPadding()
                .fillMaxWidth(),
    ) {
        // The 68dp side padding keeps the centered title out of the corners where the buttons are
        // drawn. Titles longer than the remaining width are cut to one line with an ellipsis.
        Text(
            modifier =
                Modifier
                    .height(72.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 68.dp, vertical = 24.dp),
            text = title,
            style = Typography.ObjectSans.sansTitleSmall,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // divider
        Divider(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorToken().divider.background.color)
                    .align(Alignment.BottomCenter),
        )
    }
}
