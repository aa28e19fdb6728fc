/*
 * Lists the serializable FAQ destinations used as type-safe routes; only Article carries an
 * argument, its id.
 */
package ru.belnolor.faq.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath

sealed interface FaqNavPath : NavigationPath {
    @Serializable
    data class Article(val id: String) : FaqNavPath

    @Serializable
    data object Categories : FaqNavPath

    @Serializable
    data object Search : FaqNavPath
}
