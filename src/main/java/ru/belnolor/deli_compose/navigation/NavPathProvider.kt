/*
 * Rebuilds a typed NavigationPath from a back-stack entry. It reads a class name stored in the
 * entry's SavedStateHandle under NAV_PATH_KEY, looks up the factory registered for that name, and
 * invokes it on the entry.
 */
package ru.belnolor.deli_compose.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

abstract class NavPathProvider<N : NavigationPath> {

    abstract val pathFactories: Map<String, (NavBackStackEntry) -> N>

    fun resolvePath(navBackStackEntry: NavBackStackEntry?): N? {
        // A null entry yields null rather than an error.
        navBackStackEntry ?: return null
        val savedStateHandle = navBackStackEntry.savedStateHandle ?: return null
        // The stored name must match a pathFactories key exactly; NavigationHandler stores
        // T::class.java.name.
        val className = savedStateHandle.get<String>(NAV_PATH_KEY)
            ?: throwMissingPath(navBackStackEntry)
        val pathForEntry = pathFactories[className] ?: throwMissingPath(navBackStackEntry)
        return pathForEntry.invoke(navBackStackEntry)
    }

    // Фабрика, восстанавливающая путь [T] из аргументов записи стека
    protected inline fun <reified T : N> create(): (NavBackStackEntry) -> T = { it.toRoute<T>() }

    /**
     * Both failure cases raise IllegalStateException naming the destination route.
     */
    private fun throwMissingPath(entry: NavBackStackEntry): Nothing {
        error("Не добавлен NavigationPath для экрана ${entry.destination.route}")
    }

    companion object {
        // Ключ, под которым в SavedStateHandle хранится имя класса пути
        const val NAV_PATH_KEY = "navPath"
    }
}
