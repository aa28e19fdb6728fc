/*
 * Holds a shared composable lambda that shows ListItemBlockCompose centered in a Box filling the
 * available space, with two fixed sample items. The first item has a start icon, a left block with
 * title, subtitle and badge, and a right text block. The second item has no subtitle and no right
 * block, so both layouts appear together.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.data.ComponentIcon

internal object ComposableSingletonsListItemBlockComposeKt {
    /**
     * JvmField exposes the lambda as a plain static field with no getter; the backticked name
     * contains a hyphen, so the function-naming lint rule is suppressed.
     */
    @Suppress("ktlint:standard:function-naming")
    @JvmField
    val `lambda-1`: @Composable () -> Unit = {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            ListItemBlockCompose(
                items = listOf(
                    ListItemComposeUiData(
                        iconStart = ComponentIcon.Image.Drawable(R.drawable.m),
                        leftConfiguration = ListItemComposeUiData.LeftConfiguration(
                            title = "Title",
                            counter = "",
                            subtitle = ListItemComposeUiData.LeftConfiguration.Subtitle(
                                text = "Subtitle",
                            ),
                            badge = BadgeNotificationData(5),
                        ),
                        rightConfiguration = ListItemComposeUiData.RightConfiguration.TextIcon(
                            title = "",
                            subtitle = "RightSubtitle",
                        ),
                    ),
                    ListItemComposeUiData(
                        iconStart = ComponentIcon.Image.Drawable(R.drawable.m),
                        leftConfiguration = ListItemComposeUiData.LeftConfiguration(
                            title = "Title",
                            counter = "",
                            badge = BadgeNotificationData(5),
                        ),
                    ),
                ),
            )
        }
    }
}
