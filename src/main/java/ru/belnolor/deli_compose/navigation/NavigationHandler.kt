package ru.belnolor.deli_compose.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import kotlin.reflect.KType

/**
 * Обработчик навигации между экранами, описанными через [NavigationPath]
 */
abstract class NavigationHandler<N : NavigationPath> {

    abstract val pathProvider: NavPathProvider<N>

    protected fun withPaths(
        navController: NavController,
        block: (current: N?, target: N) -> Unit
    ) {
        // The current path may be null, while a missing target throws IllegalArgumentException.
        val current =
            pathProvider.resolvePath(navController.previousBackStackEntry)
        val target =
            this.pathProvider.resolvePath(navController.currentBackStackEntry)
                ?: throw IllegalArgumentException("Navigation path not found")
        block(current, target)
    }

    /**
     * Регистрирует экран для [T] и сохраняет имя его класса в SavedStateHandle,
     * чтобы [NavPathProvider] мог восстановить путь
     */
    inline fun <reified T : N> NavGraphBuilder.composableNavPath(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) {
        composable<T>(typeMap = typeMap) { entry ->
            val includeClassName = T::class.java.name
            // The screen fails at composition time when T has no factory in pathFactories, so
            // every route registered here must have an entry in the map.
            val navPathData = pathProvider.pathFactories[includeClassName]?.let {
                NavBackStackEntryData(NavPathProvider.NAV_PATH_KEY, includeClassName)
            } ?: error("Не определен NavigationPath ${includeClassName} в Map.")
            // This writes on every composition of the entry, which makes resolvePath work for this
            // entry after it is first shown, as the key and value are stored in the handle.
            saveNavPathData(
                savedStateHandle = entry.savedStateHandle,
                navBackStackEntryData = navPathData
            )
            content(this, entry)
        }
    }

    fun saveNavPathData(
        savedStateHandle: SavedStateHandle,
        navBackStackEntryData: NavBackStackEntryData
    ) {
        with(navBackStackEntryData) {
            savedStateHandle[key] = value
        }
    }
}
