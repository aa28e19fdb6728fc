package ru.belnolor.deli_compose.navigation

/**
 * A key and value that [NavigationHandler.saveNavPathData] puts into a back stack entry's
 * SavedStateHandle (the path's class name under [NavPathProvider.NAV_PATH_KEY]).
 */
data class NavBackStackEntryData(
    val key: String,
    val value: String,
)
