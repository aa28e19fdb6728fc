/*
 * Supplies six sample badges for Compose previews: the same two messages in three languages, each
 * with a background color and a direction. Each title carries inline font color markup, which
 * StylizedBadge passes to toAnnotatedString. White-text titles are paired with BottomRight and
 * black-text titles with TopRight, so both polygon shapes and both padding sets are shown.
 */
package ru.belnolor.components.compose.stylized_badge

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class StylizedBadgePreviewProvider : PreviewParameterProvider<StylizedBadgeUiData> {
    /**
     * This getter builds a fresh sequence on each access, and the preview tooling renders one
     * badge for each element.
     */
    override val values: Sequence<StylizedBadgeUiData>
        get() = sequenceOf(
            StylizedBadgeUiData(
                title = "<font color=\"#FFFFFF\">Скоро отключится</font>",
                backgroundColor = Color.g(),
                direction = StylizedBadgeUiData.Direction.BottomRight,
            ),
            StylizedBadgeUiData(
                title = "<font color=\"#FFFFFF\">Turned off soon</font>",
                backgroundColor = Color.g(),
                direction = StylizedBadgeUiData.Direction.BottomRight,
            ),
            StylizedBadgeUiData(
                title = "<font color=\"#FFFFFF\">Жақында жабылады</font>",
                backgroundColor = Color.g(),
                direction = StylizedBadgeUiData.Direction.BottomRight,
            ),
            StylizedBadgeUiData(
                title = "<font color=\"#000000\">Подписка активна</font>",
                backgroundColor = Color.d(),
                direction = StylizedBadgeUiData.Direction.TopRight,
            ),
            StylizedBadgeUiData(
                title = "<font color=\"#000000\">Subscription active</font>",
                backgroundColor = Color.d(),
                direction = StylizedBadgeUiData.Direction.TopRight,
            ),
            StylizedBadgeUiData(
                title = "<font color=\"#000000\">Жазылым белсенді</font>",
                backgroundColor = Color.d(),
                direction = StylizedBadgeUiData.Direction.TopRight,
            ),
        )
}
