/*
 * Renders the content state of the subscription-cancellation screen in Compose, inside a
 * collapsing-toolbar scaffold. ContentScreenState wires that scaffold: back and close clicks
 * become fixed screen actions, the expanded header shows a title and optional subtitle, the lazy
 * list holds a top spacer, the body and a tall trailing spacer, and the bottom bar shows the
 * buttons. The body branches on the content kind: Info draws a sequence of mixed blocks (list
 * groups, spaces, benefit cards, illustrations), while Feedback draws a multiline input. Every
 * interaction is routed into the single onUiAction callback that the caller supplies.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.ExpandedHeaderUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData.Content.Feedback
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData.Content.Info
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData.Content.Info.Benefits.Item
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutScaffold
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.design_system.compose.text_input.multiline.MultilineInputField
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

@Composable
internal fun ContentScreenState(
    contentData: SubscriptionCancellationUiData.Content,
    modifier: Modifier = Modifier,
    onUiAction: (UiAction) -> Unit,
) {
    // The scaffold receives the collapsing-layout data and four slots, so toolbar behaviour is
    // configured by contentData.collapsingLayout rather than here.
    CollapsingToolbarLayoutScaffold(
        modifier = modifier,
        data = contentData.collapsingLayout,
        onBackClick = { onUiAction(SubscriptionCancellationScreenUiAction.Back) },
        onCloseClick = { onUiAction(SubscriptionCancellationScreenUiAction.Close) },
        header = { ExpandedHeader(contentData.expandedToolbar) },
        lazyBuilder = {
            item {
                Spacer(modifier = Modifier.height(20.dp))
            }
            item {
                Content(contentData, onUiAction)
            }
            item {
                // Adds 192dp of empty scroll space after the body, letting its last block scroll
                // that far above the list's end.
                Spacer(modifier = Modifier.height(192.dp))
            }
        },
        bottomBar = { Buttons(contentData.buttons, onUiAction) },
    )
}

@Composable
private fun ExpandedHeader(data: ExpandedHeaderUiData) {
    Column(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
                top = 72.dp,
            ),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = data.title,
            style = textToken().title.titleLargeStyle,
        )

        // A null or empty subtitle skips both the 8dp gap and the text, so no stray spacing is
        // left under the title.
        if (!data.subtitle.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = data.subtitle,
                style = textToken().body.large.mediumStyle,
            )
        }
    }
}

@Composable
private fun Illustration(illustration: Info.Illustration) {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The icon takes its size from the data in dp and is centered in a full-width box; for
        // example, a size of width 200 and height 120 yields a 200dp by 120dp icon centered
        // horizontally.
        ComponentIconCompose(
            modifier = Modifier
                .height(illustration.size.height.dp)
                .width(illustration.size.width.dp)
                .align(Alignment.Center),
            image = illustration.icon,
        )
    }
}

@Composable
private fun Input(
    feedback: Feedback,
    onUiAction: (UiAction) -> Unit,
) {
    // Text changes are reported as UiAction values straight to the same screen callback, so the
    // field holds no state of its own here.
    MultilineInputField(
        modifier = Modifier.padding(
            start = 20.dp,
            end = 20.dp,
        ),
        data = feedback.inputFieldUiData,
        onValueChange = onUiAction,
    )
}

@Composable
private fun ScrollableContent(
    info: Info,
    onUiAction: (UiAction) -> Unit,
) {
    val uiDataList = info.uiData
    // Blocks are drawn top to bottom in list order, and an element matching none of the four
    // branches draws nothing.
    uiDataList.forEach { uiData ->
        when (uiData) {
            is ListItemGroupUiData -> {
                // Horizontal padding comes from each group's own contentPadding, unlike the fixed
                // 20dp used by the other blocks.
                ListItemBlockCompose(
                    modifier = Modifier.padding(
                        horizontal = uiData.contentPadding,
                    ),
                    items = uiData.items,
                    onAction = onUiAction,
                )
            }
            is SpaceUiData -> {
                Spacer(modifier = Modifier.height(uiData.heightDp))
            }
            is Info.Benefits -> {
                Benefits(uiData)
            }
            is Info.Illustration -> {
                Illustration(uiData)
            }
        }
    }
}

@Composable
private fun BenefitItem(item: Item) {
    // Draws a rounded card at least 80dp wide, with 12dp of inner padding over the list-item
    // background colour.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minWidth = 80.dp)
            .background(
                colorToken().listItem.background.main.color1,
                shape = AppTheme.shape.roundCornerMedium,
            )
            .padding(12.dp),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = item.title,
            style = textToken().body.large.mediumStyle,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The subtitle wraps its own width, so the optional icon sits right after the text;
        // without an icon the row holds only the subtitle.
        Row {
            Text(
                modifier = Modifier.wrapContentWidth(),
                text = item.subtitle,
                style = textToken().caption.small.regularStyle,
            )

            item.icon?.let { ComponentIconCompose(it) }
        }
    }
}

@Composable
private fun Benefits(benefits: Info.Benefits) {
    // Taking lastIndex once lets the loop place gaps only between cards: with three items,
    // lastIndex is 2, so two 8dp gaps follow indices 0 and 1. An empty list has lastIndex -1 and
    // draws nothing.
    val lastIndex = benefits.items.lastIndex
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        benefits.items.forEachIndexed { index, item ->
            BenefitItem(item)

            if (index != lastIndex) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

@Composable
private fun Buttons(
    list: List<ButtonUiData>,
    onUiAction: (UiAction) -> Unit,
) {
    // The padding covers the top and sides only, and the background fills the column behind the
    // buttons.
    Column(
        modifier = Modifier
            .background(colorToken().global.background.color1)
            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
    ) {
        val lastIndex = list.lastIndex
        list.forEachIndexed { index, data ->
            val callback = data.uiAction.asCallback(onUiAction)
            ButtonCompose(data = data, onClick = callback)
            // Same between-only spacing as the benefit cards, here with 10dp: n buttons get n-1
            // gaps.
            if (index != lastIndex) {
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

@Composable
private fun Content(
    contentData: SubscriptionCancellationUiData.Content,
    onUiAction: (UiAction) -> Unit,
) {
    // Chooses the body by content kind; Feedback shows only the input, without the Info blocks.
    when (contentData) {
        is Info -> ScrollableContent(contentData, onUiAction)
        is Feedback -> Input(contentData, onUiAction)
    }
}
