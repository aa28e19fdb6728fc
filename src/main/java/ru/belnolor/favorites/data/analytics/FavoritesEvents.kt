/*
 * Builds the analytics event for adding a favorite place: a fixed event name with one parameter,
 * add_favorites, holding the lowercase favorite type.
 */
package ru.belnolor.favorites.data.analytics

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.analytics.AnalyticEvent

class FavoritesEvents {
    fun createAddEvent(type: FavoriteType): AnalyticEvent {
        // This when has no else branch, so any new FavoriteType value stops it compiling until it
        // is mapped.
        val typeName = when (type) {
            FavoriteType.HOME -> "home"
            FavoriteType.WORK -> "work"
            FavoriteType.OTHER -> "other"
        }
        val eventName = "s_profile_fix_add"
        val params = mapOf("add_favorites" to typeName)
        return AnalyticEvent(name = eventName, params = params)
    }
}
