/*
 * Embeds the view-based ComponentBadgesGroup in Compose. The factory creates the view once, and
 * update pushes the current badge list into it after creation and on later recompositions.
 */
package ru.belnolor.design_system.compose.badge

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.design_system.components.badge.group.ComponentBadgesGroup

@Composable
fun BadgeGroupCompose(modifier: Modifier = Modifier, badges: List<Badge>) {
    // The view instance is kept across recompositions, and only the badges are rebound.
    AndroidView(
        modifier = modifier,
        factory = { context -> createBadgesGroup(context) },
        update = { view -> bindBadges(badges, view) }
    )
}

private fun createBadgesGroup(context: Context): ComponentBadgesGroup {
    return ComponentBadgesGroup(context)
}

private fun bindBadges(badges: List<Badge>, group: ComponentBadgesGroup) {
    group.setBadges(badges)
}
