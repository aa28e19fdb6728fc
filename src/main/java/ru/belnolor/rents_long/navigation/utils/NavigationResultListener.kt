package ru.belnolor.rents_long.navigation.utils

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.ext.getFullName
import ru.belnolor.rents_long.navigation.result.NavigationResult

// Listens to back stack entries and delivers results stored under the result type's full class name
internal inline fun <reified T : NavigationResult> CoroutineScope.registerForResult(
    controller: NavHostController,
    noinline callback: (T) -> Unit
): Job = launch {
    // Collects every back stack entry change; a stored result is removed once read, so the
    // callback sees it only once.
    controller.currentBackStackEntryFlow.collect { entry ->
        entry.savedStateHandle
            .remove<String>(T::class.getFullName())
            ?.let { navigationResult ->
                kotlin.runCatching {
                    Json.decodeFromString<T>(navigationResult)
                }.onSuccess { parsedNavigationResult ->
                    callback(parsedNavigationResult)
                }
            }
    }
}
