/*
 * Supplies four SegmentControlUiData samples for Compose previews. They grow from one to four
 * buttons and mix counter badges with buttons that have none. The last sample adds a long title,
 * to show how wide text is laid out.
 */
package ru.belnolor.design_system.compose.segment_control

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData

class SegmentControlPreviewProvider : PreviewParameterProvider<SegmentControlUiData> {

    /**
     * The inherited count is worked out from getValues. Here it is 4, so a preview using this
     * provider renders once for each sample.
     */
    override fun getCount(): Int {
        return super.getCount()
    }

    override fun getValues(): Sequence<SegmentControlUiData> {
        // Each initialSelectedIndex falls inside its own list. One button selects 0; two and three
        // buttons select 1; four buttons select 3, which is the long-titled last button that has a
        // badge.
        val buttons = sequenceOf(
            SegmentControlUiData(
                0,
                listOf(
                    SegmentControlButtonUiData(
                        title = "Поездки",
                        badgeData = BadgeNotificationData.Counter(1)
                    )
                )
            ),
            SegmentControlUiData(
                1,
                listOf(
                    SegmentControlButtonUiData(
                        title = "Поездки",
                        badgeData = BadgeNotificationData.Counter(1)
                    ),
                    SegmentControlButtonUiData(
                        title = "Штрафы",
                        badgeData = BadgeNotificationData.Counter(1)
                    )
                )
            ),
            SegmentControlUiData(
                1,
                listOf(
                    SegmentControlButtonUiData(
                        title = "Поездки",
                        badgeData = BadgeNotificationData.Counter(1)
                    ),
                    SegmentControlButtonUiData(
                        title = "Штрафы",
                    ),
                    SegmentControlButtonUiData(
                        title = "Платежи",
                    )
                )
            ),
            SegmentControlUiData(
                3,
                listOf(
                    SegmentControlButtonUiData(
                        title = "Поездки",
                    ),
                    SegmentControlButtonUiData(
                        title = "Штрафы"
                    ),
                    SegmentControlButtonUiData(
                        title = "Платежи",
                    ),
                    SegmentControlButtonUiData(
                        title = "Переводы и длинный текст",
                        badgeData = BadgeNotificationData.Counter(1)
                    )
                )
            )
        )
        // The sequence holds fixed items, so iterating it again yields the same four samples in
        // the same order.
        return buttons
    }
}
