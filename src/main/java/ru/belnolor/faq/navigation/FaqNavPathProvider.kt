/*
 * Registers a factory for each of the three FAQ destinations, keyed by the destination class's
 * Java name, that turns a back stack entry back into its FaqNavPath.
 */
package ru.belnolor.faq.navigation

import androidx.navigation.NavBackStackEntry
import ru.belnolor.deli_compose.navigation.NavPathProvider

class FaqNavPathProvider : NavPathProvider<FaqNavPath>() {
    override val pathFactories: Map<String, (entry: NavBackStackEntry) -> FaqNavPath> = mapOf(
        FaqNavPath.Categories::class.java.name to create(),
        FaqNavPath.Search::class.java.name to create(),
        FaqNavPath.Article::class.java.name to create()
    )
}
