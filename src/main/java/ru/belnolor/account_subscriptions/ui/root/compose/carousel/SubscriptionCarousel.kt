/*
 * Renders a horizontally scrolling, snapping row of subscription groups, each drawn as a rounded
 * card with a title, icon rows and an optional badge, followed by an optional button.
 * SubscriptionCarousel picks one card width for all groups and emits one CarouselGroup per group,
 * and each CarouselGroup emits one CarouselItem per entry. With exactly one group the card fills
 * the row inside the content padding; with any other count every card is 335dp wide.
 */
package ru.belnolor.account_subscriptions.ui.root.compose.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselUiData
import ru.belnolor.components.compose.stylized_badge.StylizedBadge
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

@Composable
fun SubscriptionCarousel(
    data: CarouselUiData,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 20.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    onButtonClick: (() -> Unit)? = null,
) {
    // The same list state drives both the LazyRow and the snap fling behavior, so a fling settles
    // with a card's leading edge at the start of the viewport.
    val state = rememberLazyListState()
    val snapBehavior = rememberSnapFlingBehavior(
        lazyListState = state,
        snapPosition = SnapPosition.Start
    )

    val itemFixedWidth = 335.dp
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // A single group spans the screen width minus the horizontal content padding
    val calculatedWidth = if (data.items.size == 1) {
        // Both sides are resolved as Ltr, so the sum is the total horizontal padding. For example,
        // a 360dp screen with the default 20dp per side gives 360 - 40 = 320dp.
        screenWidth - (contentPadding.calculateLeftPadding(LayoutDirection.Ltr) +
                contentPadding.calculateRightPadding(LayoutDirection.Ltr))
    } else {
        // This width is used for two or more groups. With zero groups no items are emitted, so the
        // value goes unused.
        itemFixedWidth
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied to the row only, not to the surrounding Column or the
        // button.
        LazyRow(
            modifier = modifier.fillMaxWidth(),
            state = state,
            flingBehavior = snapBehavior,
            contentPadding = contentPadding,
            reverseLayout = false,
            horizontalArrangement = horizontalArrangement
        ) {
            // Each group becomes its own lazy item with no key, so items are identified by
            // position.
            data.items.forEach { group ->
                item {
                    CarouselGroup(
                        group,
                        modifier = Modifier.width(calculatedWidth)
                    )
                }
            }
        }
        // The button is shown only when button data is present. The click callback is passed on
        // even when it is null.
        data.button?.let { buttonData ->
            val buttonModifier = Modifier
                .padding(top = 12.dp, start = 20.dp, end = 20.dp)
                .applyDefaultButtonModifier(buttonData)
            ButtonCompose(
                data = buttonData,
                modifier = buttonModifier,
                onClick = onButtonClick
            )
        }
    }
}

@Composable
private fun CarouselGroup(
    group: CarouselUiData.ItemsGroup,
    modifier: Modifier = Modifier
) {
    val badge = group.badge
    // The Box stacks the card and the badge, so both start at the top-left corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val backgroundModifier = Modifier
            .wrapContentWidth()
            .clip(AppTheme.shape.roundCornerMedium)
            .background(colorToken().surface.background.primary.color)
        // The 37dp top padding comes before the clip and background, so with a badge the gap stays
        // outside the card. The 16dp padding comes after them, so it is inside the card.
        Column(
            modifier = Modifier
                .then(
                    if (badge == null) Modifier else Modifier.padding(top = 37.dp)
                )
                .then(backgroundModifier)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = group.title,
                style = textToken().title.titleMediumStyle,
                color = colorToken().text.primary.color1
            )
            Spacer(modifier = Modifier.height(16.dp))
            group.items.forEachIndexed { index, item ->
                CarouselItem(item)
                // Spacers go only between entries, so a group with three items gets two 20dp gaps
                // and one with a single item gets none.
                if (index < group.items.size - 1) {
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
        // The badge is emitted after the card, so it draws on top, inset 12dp inside the area the
        // top padding leaves free.
        if (badge != null) {
            StylizedBadge(
                data = badge,
                modifier = Modifier.padding(12.dp)
            )
        }
    }
}

@Composable
private fun CarouselItem(
    item: CarouselUiData.ItemsGroup.Item
) {
    // The row is at least 44dp tall. The title takes the width left after the 32dp icon and the
    // 12dp gap.
    Row(
        modifier = Modifier
            .sizeIn(minHeight = 44.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComponentIconCompose(item.icon, modifier = Modifier.size(32.dp))
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = textToken().body.large.regularStyle,
            color = colorToken().text.primary.color1
        )
    }
}
