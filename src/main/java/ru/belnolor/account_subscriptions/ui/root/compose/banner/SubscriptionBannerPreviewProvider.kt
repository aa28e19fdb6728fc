/*
 * Feeds two banner samples to Compose previews. The first sets a black background and a purple
 * badge with a bottom-right cursor. The second leaves backgroundColor and badge at their
 * constructor defaults, so the theme fallback and the badge-less layout show.
 */
package ru.belnolor.account_subscriptions.ui.root.compose.banner

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionBannerUiData
import ru.belnolor.components.compose.stylized_badge.StylizedBadgeUiData

internal class SubscriptionBannerPreviewProvider : PreviewParameterProvider<SubscriptionBannerUiData> {
    /**
     * The getter builds a new sequence on each access rather than storing one.
     */
    override val values: Sequence<SubscriptionBannerUiData>
        get() = sequenceOf(
            SubscriptionBannerUiData(
                title = "до 4 000\u00a0₽",
                subtitle = "Столько можно было сэкономить с\u00a0подпиской в\u00a0мае",
                backgroundColor = Color.Black,
                badge = StylizedBadgeUiData(
                    htmlText = "<font color=\"#FFFFFF\">Посчитали твою выгоду</font>",
                    backgroundColor = Color(0xFF5E33D1),
                    cursorDirection = StylizedBadgeUiData.Direction.BottomRight,
                )
            ),
            SubscriptionBannerUiData(
                title = "до 4 000\u00a0₽",
                subtitle = "Столько можно было сэкономить с\u00a0подпиской в\u00a0мае",
            ),
        )
}
